/*
 * Returns from the SuccessView screen to MainActivity with its item id, its score and, when
 * present, its result as intent extras.
 */
package com.lanlera.PhoneDoctorPlus.ResultView;

import android.content.Intent;
import android.view.View;

import com.lanlera.PhoneDoctorPlus.MainActivity;

class SuccessViewClickListener implements View.OnClickListener {
    final SuccessView view;

    SuccessViewClickListener(SuccessView view) {
        this.view = view;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(view, MainActivity.class);
        intent.putExtra("ITEM_ID", view.itemId);
        intent.putExtra("SCORE", view.score);
        if (view.result != null && view.result.length() > 0) {
            intent.putExtra("RESULT", view.result);
        }
        view.startActivity(intent);
        // Finishing after MainActivity starts means back navigation does not return to this result
        // screen.
        view.finish();
    }
}
