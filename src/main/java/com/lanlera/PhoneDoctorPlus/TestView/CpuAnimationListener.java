/*
 * Reacts to the CPU screen's slide animation. While it runs, the progress layout and play button
 * are visible and the button can't be clicked. When it ends with stage -1, the button is hidden,
 * stage becomes 0, updateResult runs, and the two views trade places by one screen width of left
 * margin. When it ends with stage 5 or more, the swap is undone.
 */
package com.lanlera.PhoneDoctorPlus.TestView;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class CpuAnimationListener implements Animation.AnimationListener {
	final TestView_CPU cpu;
	CpuAnimationListener(TestView_CPU cpu) {
		this.cpu = cpu;
	}
	@Override
	public void onAnimationEnd(Animation animation) {

		cpu.playBtn.setClickable(true);

		if(cpu.stage == -1){
			//消失
			cpu.playBtn.setVisibility(View.GONE);
			cpu.stage = 0;
			cpu.updateResult();
			
			FrameLayout.LayoutParams C_table = (FrameLayout.LayoutParams)cpu.progressLayout.getLayoutParams();
			C_table.leftMargin += cpu.SCREEN_WIDTH;
			cpu.progressLayout.setLayoutParams(C_table);
			
			C_table = (FrameLayout.LayoutParams)cpu.playBtn.getLayoutParams();
			C_table.leftMargin -= cpu.SCREEN_WIDTH;
			cpu.playBtn.setLayoutParams(C_table);

			//启动检测
			if (cpu.thread == null) {
				cpu.thread = new Thread(cpu.updateTask);
				cpu.thread.start();
			}
		} else if (cpu.stage >= 5) {
			//进度条动画完成后，关闭Progress
			{
				cpu.progressLayout.setVisibility(View.GONE);
				FrameLayout.LayoutParams C_table = (FrameLayout.LayoutParams)cpu.progressLayout.getLayoutParams();
				C_table.leftMargin -= cpu.SCREEN_WIDTH;
				cpu.progressLayout.setLayoutParams(C_table);
				
				C_table = (FrameLayout.LayoutParams)cpu.playBtn.getLayoutParams();
				C_table.leftMargin += cpu.SCREEN_WIDTH;
				cpu.playBtn.setLayoutParams(C_table);
			}

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		cpu.progressLayout.setVisibility(View.VISIBLE);
		cpu.playBtn.setVisibility(View.VISIBLE);
		cpu.playBtn.setClickable(false);
	}
}
