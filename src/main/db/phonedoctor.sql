-- Makes src/main/assets/phonedoctor.db, the database LoadActivity copies on first run:
--   rm -f src/main/assets/phonedoctor.db && sqlite3 src/main/assets/phonedoctor.db < src/main/db/phonedoctor.sql
-- PhoneDoctorDbHelper opens it as version 1, so user_version 1 keeps onCreate/onUpgrade from running.
-- Keys the code inserts itself when missing (VERSION, IS_TWM_UNLOCKED, IS_UPLOADED, POWER_*_RATE,
-- *_LAST_VALUE) are not seeded; CHECKUP_INFO is filled from checkup.conf at start.
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE CHECKUP_INFO (item_id INTEGER PRIMARY KEY, item_name TEXT, item_group INTEGER, item_pic TEXT,
  item_result INTEGER, item_score INTEGER, item_date TEXT, item_times INTEGER, item_support INTEGER, item_enabled INTEGER);
CREATE TABLE APP_CONFIG (id INTEGER PRIMARY KEY AUTOINCREMENT, KEY TEXT, VALUE TEXT);
INSERT INTO APP_CONFIG (KEY, VALUE) VALUES ('APP_ISRATED', 0), ('APP_STARTUP_TIMES', 0),
  ('WIFI_SIZE_RESET_DATE', CURRENT_TIMESTAMP), ('MOBILE_SIZE_RESET_DATE', CURRENT_TIMESTAMP),
  ('WIFI_UPLOAD_CUMSIZE', 0), ('WIFI_DOWNLOAD_CUMSIZE', 0), ('MOBILE_UPLOAD_CUMSIZE', 0), ('MOBILE_DOWNLOAD_CUMSIZE', 0);
CREATE TABLE PHONE_INFO (KEY TEXT, VALUE TEXT);
INSERT INTO PHONE_INFO (KEY, VALUE) VALUES ('UUID', ''), ('phone_name', ''), ('phone_mach', ''), ('phone_model', ''),
  ('phone_OSVER', ''), ('phone_cpuScore', ''), ('phone_nCPU', ''), ('phone_memSpeed', ''), ('phone_phyMem', ''),
  ('phone_hddRead', ''), ('phone_hddWrite', ''), ('phone_diskSize', ''), ('phone_freeSize', ''), ('phone_GPS', ''),
  ('phone_Address', ''), ('phone_carrierName', ''), ('phone_MCC', ''), ('phone_MNC', ''), ('phone_isoCode', '');
-- One row a day from Service/monitor_battery: (NULL, date, isPWRRecycle, 0, 0, 0); the last three are never read.
CREATE TABLE BATTERY_USAGE (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, isPWRRecycle INTEGER,
  extra1 INTEGER, extra2 INTEGER, extra3 INTEGER);
-- One row per recorded result from OngoingFragment.recordScore: (NULL, date, item_id, score).
CREATE TABLE PHONE_CHECK_HISTORY (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, item_id INTEGER, item_score INTEGER);
-- TestView_Call looks up MCC=... AND MNC=... unquoted, so both are integers (MNC "01" matches 1).
CREATE TABLE CARRIER_INFO (MCC INTEGER, MNC INTEGER, NETWORK_NAME TEXT, BRAND_NAME TEXT);
INSERT INTO CARRIER_INFO VALUES (466, 1, 'Far EasTone Telecommunications', 'FarEasTone'),
  (466, 89, 'Taiwan Star Telecom', 'T Star'), (466, 92, 'Chunghwa Telecom', 'Chunghwa'),
  (466, 97, 'Taiwan Mobile', 'Taiwan Mobile'), (310, 260, 'T-Mobile USA', 'T-Mobile'),
  (310, 410, 'AT&T Mobility', 'AT&T'), (311, 480, 'Verizon Wireless', 'Verizon'), (460, 0, 'China Mobile', 'China Mobile'),
  (440, 10, 'NTT DOCOMO', 'docomo'), (234, 15, 'Vodafone UK', 'Vodafone');
