/*
 * Shows the launch screen, stores device settings, and after a fixed delay opens
 * Activity_Main_Navigation. onCreate writes the screen-size bucket from isTablet, the pixel width
 * and height, and a locale chosen from the device language into preferences and ConstantData
 * statics. On a launch that reads "splashflag" as false, Battery_Details_Task saves default
 * battery figures for the size bucket as JSON under "battery_details". It then parses the raw
 * android_devices XML and replaces those figures with the row matching this device's maker and
 * model. onCreate sets "splashflag" whenever "device_data_flag" is not yet true, so later launches
 * skip the task and wait 3 seconds instead of 5.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.Battery_Details;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;
import com.pridario.cleanmaster.batterysaver.data.MakedataModel;
import com.pridario.cleanmaster.batterysaver.data.Manufacture;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Activity_SplashScreen extends Activity {
    private ImageView imgsplashicon;
    /**
     * Timer whose one task opens the main screen; it is kept in a field so onDestroy and
     * onBackPressed can cancel it before it fires.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Pixel size reported by the default Display; onCreate copies it into ConstantData and into
     * preferences.
     */
    private int width, height;
    private TextView txtbattery;
    /**
     * Battery record that doInBackground fills with size-bucket defaults and onPostExecute then
     * updates, so one task run shares it across the worker and UI threads; modeltesting replaces
     * it with a new instance.
     */
    private Battery_Details bDetails;
    private Battery_Details_Task taskBattery_Details;
    /**
     * Parsed device XML. doInBackground writes it on the worker thread and onPostExecute reads it
     * on the UI thread, and AsyncTask orders the two. The parse step catches every Throwable, so
     * on failure this field is not assigned.
     */
    private Document doc;
    private String responString;

    private BTS_SharedPreference bts_sharedPreference;
    /**
     * Read once in onCreate; preferences hold true here after onPostExecute finds non-empty
     * battery JSON.
     */
    private boolean device_data_flag;
    /**
     * Snapshot of the stored "splashflag", taken before onCreate may write it, so it picks the
     * branch for this launch only.
     */
    private boolean splashbooleanflag;
    /**
     * Size bucket 1 to 4 from isTablet. It is public static, so it outlives this activity
     * instance, and the same value is also stored under "devicesize_flag".
     */
    public static int devicesize_flag;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        Runtime.getRuntime().gc();
        // Preference wrapper used for every persisted value below; it is obtained before any put
        // or get.
        bts_sharedPreference = BTS_SharedPreference.getInstance(Activity_SplashScreen.this);
        try {
            // Analytics failures are caught and logged so the splash flow continues.
            ConstantData.set_firebase_analitics(Activity_SplashScreen.this, "Splash Screen", "");
        } catch (Exception e) {
            Log.e("AnalyticsView", e.toString());
        }
        // Resets the stored pager position to the first page on each launch.
        bts_sharedPreference.putInt("current_item_viewpager", 0);
        splashbooleanflag = bts_sharedPreference.getBoolean("splashflag");
        device_data_flag = bts_sharedPreference.getBoolean("device_data_flag");
        // Computed before the task is created, because Battery_Details_Task receives it as its
        // constructor argument.
        devicesize_flag = isTablet(Activity_SplashScreen.this);
        ConstantData.infocounter = 1;
        bts_sharedPreference.putInt("devicesize_flag", devicesize_flag);
        Log.e("tblatflag", "" + devicesize_flag);
        //Device Width and Height
        final Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();  // deprecated
        height = display.getHeight();  // deprecated
        ConstantData.screenwidth = width;
        ConstantData.screenheight = height;
        bts_sharedPreference.putInt("screenwidth", ConstantData.screenwidth);
        bts_sharedPreference.putInt("screenheight", ConstantData.screenheight);

        Log.e("width", "" + width);
        Log.e("height", "" + height);
        txtbattery = (TextView) findViewById(R.id.txtbattery);
        imgsplashicon = (ImageView) findViewById(R.id.imgsplashicon);

        // Normalises the device language to one of the listed codes, and any other language falls
        // back to "en". Example: a locale of de_AT yields "de", and the country is dropped because
        // only the language is kept.
        try {
            String lang = "en";
            Locale locale = Locale.getDefault();
            Log.e("Language code:- ", locale.getLanguage());

            if (locale.getLanguage().equals("ar")) {
                lang = "ar";
            } else if (locale.getLanguage().equals("de")) {
                lang = "de";
            } else if (locale.getLanguage().equals("en")) {
                lang = "en";
            } else if (locale.getLanguage().equals("es")) {
                lang = "es";
            } else if (locale.getLanguage().equals("fr")) {
                lang = "fr";
            } else if (locale.getLanguage().equals("he")) {
                lang = "he";
            } else if (locale.getLanguage().equals("it")) {
                lang = "it";
            } else if (locale.getLanguage().equals("iw")) {
                lang = "iw";
            } else if (locale.getLanguage().equals("ja")) {
                lang = "ja";
            } else if (locale.getLanguage().equals("ko")) {
                lang = "ko";
            } else if (locale.getLanguage().equals("ln")) {
                lang = "ln";
            } else if (locale.getLanguage().equals("pt")) {
                lang = "pt";
            } else if (locale.getLanguage().equals("ru")) {
                lang = "ru";
            } else if (locale.getLanguage().equals("th")) {
                lang = "th";
            } else if (locale.getLanguage().equals("zh") && !locale.getCountry().equals("TW")) {
                lang = "zh_CN";
            } else if (locale.getLanguage().equals("zh")) {
                lang = "zh_TW";
            }

            Log.i("Default Locale: ", lang);
            // A code with an underscore becomes a language-plus-country Locale. For example,
            // "zh_CN" splits into new Locale("zh", "CN"), while "de" becomes new Locale("de").
            Locale locale1 = lang.contains("_") ? new Locale(lang.split("_")[0], lang.split("_")[1]) : new Locale(lang);
            Locale.setDefault(locale1);
            Configuration config = new Configuration();
            config.locale = locale1;
            // Applies the chosen locale to the base context resources so strings loaded after this
            // use it; a failure in any step of this block is only logged.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception ex) {
            Log.e("Getting Device ID:- Error", ex.toString());
        }
        // When device data has not been stored yet, the flag is set now, so the next launch takes
        // the 3-second branch even if this launch's task never finishes. The local
        // splashbooleanflag already holds the old value.
        if (!device_data_flag) {
            bts_sharedPreference.putBoolean("splashflag", true);
        }
        if (!splashbooleanflag) {
            // First-run path: the task builds the battery details in the background while the
            // splash waits 5 seconds.
            taskBattery_Details = new Battery_Details_Task(devicesize_flag);
            taskBattery_Details.execute("Asyntask Calling taskBattery_Details ");

            // Navigation is scheduled only in portrait. In any other orientation onCreate
            // schedules no timer, and the splash stays until the user leaves.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (timer != null) {
                    timer.cancel();
                }
                timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        // Cancelling from inside run stops the 100 ms repeat, so the task opens
                        // the main screen once.
                        if (timer != null) {
                            timer.cancel();
                        }
                        Intent intent = new Intent(Activity_SplashScreen.this, Activity_Main_Navigation.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack, so Back from the main
                        // screen does not return here.
                        finish();
                    }
                };

                timer = new Timer();
                // First run after 5000 ms; the 100 ms period matters only if run did not cancel
                // the timer.
                timer.schedule(timerTask, 5000, 100);
            }
        } else {
            // Repeat-launch path: the same portrait-only navigation without the task, after 3000
            // ms.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (timer != null) {
                    timer.cancel();
                }
                timerTask = new TimerTask() {
                    @Override
                    public void run() {

                        if (timer != null) {
                            timer.cancel();
                        }
                        Intent intent = new Intent(Activity_SplashScreen.this, Activity_Main_Navigation.class);
                        startActivity(intent);
                        finish();
                    }
                };

                timer = new Timer();
                timer.schedule(timerTask, 3000, 100);
            }
        }

    }

    /**
     * Reads the battery capacity through the hidden com.android.internal.os.PowerProfile class by
     * reflection and shows it in a toast as "<value> mah". If the constructor step fails, the
     * instance stays null and the invoke throws, so no toast appears and only stack traces are
     * printed.
     */
    public void getBatteryCapacity() {
        Object mPowerProfile_ = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {

            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        double batteryCapacity = 0;

        try {

            // getAveragePower's double result comes back boxed from invoke; the cast unboxes it,
            // and any exception goes to the same catch.
            batteryCapacity = (Double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile_, "battery.capacity");

            Toast.makeText(Activity_SplashScreen.this, batteryCapacity + " mah", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Background job that assembles the battery record for this device. doInBackground saves
     * defaults for the size bucket and parses the device XML. onPostExecute runs on the UI thread:
     * it indexes the XML into ConstantData.manufactureDatalist and overwrites the defaults with
     * the matching device row.
     */
    private class Battery_Details_Task extends AsyncTask<String, Void, String> {

        private String strbattery_details;
        /**
         * Size bucket passed in from onCreate; it selects which default set doInBackground writes.
         */
        private int deviceSizeFlag;

        public Battery_Details_Task(int deviceSizeFlag_) {

            deviceSizeFlag = deviceSizeFlag_;
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {

            // A new record on each run, stored in the outer field so onPostExecute can add the
            // manufacturer and model to it.
            bDetails = new Battery_Details();
            // The cast truncates toward zero, so 2600.7 becomes 2600. A result of 0 means the
            // reflective read failed or reported nothing, and then the bucket's default capacity
            // is used.
            int milliampereHour = (int) getAverageBatteryCapacity();
            // Each bucket writes a fixed set of figures to both ConstantData and the record, then
            // saves the record as JSON, so preferences hold values even if no device row matches
            // later. Bucket 1 (small) defaults: 1500 mAh, standby 700, talk 8, internet 10, music
            // 27, video 16.
            if (deviceSizeFlag == 1) {
                if (milliampereHour == 0) {
                    bDetails.setBatterymAH("1500");
                } else {
                    bDetails.setBatterymAH(String.valueOf(milliampereHour));
                }
                Log.e("batterymAH", bDetails.getBatterymAH() + " mah");

                ConstantData.standbytime = "700";
                bDetails.setStandbytime(ConstantData.standbytime);
                Log.e("standbytime", "" + ConstantData.standbytime);
                ConstantData.talktime = "8";
                bDetails.setTalktime(ConstantData.talktime);
                Log.e("talktime", "" + ConstantData.talktime);
                ConstantData.internet = "10";
                bDetails.setInternet(ConstantData.internet);
                Log.e("internet", "" + ConstantData.internet);
                ConstantData.music = "27";
                bDetails.setMusic(ConstantData.music);
                Log.e("music", "" + ConstantData.music);
                ConstantData.video = "16";
                bDetails.setVideo(ConstantData.video);
                Log.e("video", "" + ConstantData.video);
                String json = new Gson().toJson(bDetails);
                bts_sharedPreference.putString("battery_details", json);
            } else if (deviceSizeFlag == 2) {

                if (milliampereHour == 0) {
                    bDetails.setBatterymAH("1750");
                } else {
                    bDetails.setBatterymAH(String.valueOf(milliampereHour));
                }
                Log.e("batterymAH", bDetails.getBatterymAH() + " mah");

                ConstantData.standbytime = "607";
                bDetails.setStandbytime(ConstantData.standbytime);
                Log.e("standbytime", "" + ConstantData.standbytime);
                ConstantData.talktime = "8";
                bDetails.setTalktime(ConstantData.talktime);
                Log.e("talktime", "" + ConstantData.talktime);
                ConstantData.internet = "10";
                bDetails.setInternet(ConstantData.internet);
                Log.e("internet", "" + ConstantData.internet);
                ConstantData.music = "35";
                bDetails.setMusic(ConstantData.music);
                Log.e("music", "" + ConstantData.music);
                ConstantData.video = "25";
                bDetails.setVideo(ConstantData.video);
                Log.e("video", "" + ConstantData.video);
                String json = new Gson().toJson(bDetails);
                bts_sharedPreference.putString("battery_details", json);

            } else if (deviceSizeFlag == 3) {
                if (milliampereHour == 0) {
                    bDetails.setBatterymAH("4000");
                } else {
                    bDetails.setBatterymAH(String.valueOf(milliampereHour));
                }
                Log.e("batterymAH", bDetails.getBatterymAH() + " mah");

                ConstantData.standbytime = "216";
                bDetails.setStandbytime(ConstantData.standbytime);
                Log.e("standbytime", "" + ConstantData.standbytime);
                ConstantData.talktime = "28";
                bDetails.setTalktime(ConstantData.talktime);
                Log.e("talktime", "" + ConstantData.talktime);
                ConstantData.internet = "20";
                bDetails.setInternet(ConstantData.internet);
                Log.e("internet", "" + ConstantData.internet);
                ConstantData.music = "45";
                bDetails.setMusic(ConstantData.music);
                Log.e("music", "" + ConstantData.music);
                ConstantData.video = "35";
                bDetails.setVideo(ConstantData.video);
                Log.e("video", "" + ConstantData.video);
                String json = new Gson().toJson(bDetails);
                bts_sharedPreference.putString("battery_details", json);

            } else if (deviceSizeFlag == 4) {
                if (milliampereHour == 0) {
                    bDetails.setBatterymAH("6000");
                } else {
                    bDetails.setBatterymAH(String.valueOf(milliampereHour));
                }
                Log.e("batterymAH", (bDetails.getBatterymAH()) + " mah");

                ConstantData.standbytime = "1230";
                bDetails.setStandbytime(ConstantData.standbytime);
                Log.e("standbytime", "" + ConstantData.standbytime);
                ConstantData.talktime = "28";
                bDetails.setTalktime(ConstantData.talktime);
                Log.e("talktime", "" + ConstantData.talktime);
                ConstantData.internet = "80";
                bDetails.setInternet(ConstantData.internet);
                Log.e("internet", "" + ConstantData.internet);
                ConstantData.music = "110";
                bDetails.setMusic(ConstantData.music);
                Log.e("music", "" + ConstantData.music);
                ConstantData.video = "90";
                bDetails.setVideo(ConstantData.video);
                Log.e("video", "" + ConstantData.video);
                String json = new Gson().toJson(bDetails);
                bts_sharedPreference.putString("battery_details", json);

            }


            // The XML is parsed here on the worker thread; only the DOM walk happens in
            // onPostExecute.
            InputStream is;
            try {

                is = getResources().openRawResource(R.raw.android_devices);
                DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
                doc = docBuilder.parse(is);
                // normalize merges adjacent text nodes, so each data element's first child holds
                // its whole text when read later.
                doc.getDocumentElement().normalize();
                is.close();
            } catch (Throwable t) {

                Log.e("Exception :", t.toString());
            }
            // onPostExecute ignores its result parameter, so the returned value has no effect on
            // the flow.
            return responString;
        }

        @Override
        protected void onPostExecute(String result) {

            // Expected layout: Manufacturer elements carry the name in the "comapny" attribute and
            // contain Model elements carrying "make". Each Model holds data elements whose text is
            // one figure.
            NodeList companies = doc.getElementsByTagName("Manufacturer");
            for (int i = 0; i < companies.getLength(); i++) {

                Element company = (Element) companies.item(i);
                String companyname = company.getAttribute("comapny");

                Manufacture modelCompany = new Manufacture();
                modelCompany.setManufacturename(companyname);
                ArrayList<MakedataModel> modellist = new ArrayList<MakedataModel>();

                NodeList modelelements = company.getElementsByTagName("Model");
                for (int j = 0; j < modelelements.getLength(); j++) {
                    Element element = (Element) modelelements.item(j);
                    String makename = element.getAttribute("make");

                    MakedataModel makedataModel = new MakedataModel();
                    makedataModel.setMakename(makename);
                    NodeList dataelements = element.getElementsByTagName("data");


                    // One slot per data element, in document order. The lookup below reads
                    // positions 0, 1, 2, 3, 5 and 6, so a matched model needs at least seven data
                    // entries.
                    String[] dataarray = new String[dataelements.getLength()];
                    for (int k = 0; k < dataelements.getLength(); k++) {

                        // Each data element must contain text, because its first child node is
                        // taken as the value.
                        dataarray[k] = dataelements.item(k).getFirstChild().getNodeValue();

                    }
                    makedataModel.setModeldata(dataarray);
                    modellist.add(makedataModel);

                }
                modelCompany.setModel(modellist);
                // The loop appends to the static ConstantData.manufactureDatalist without clearing
                // it first. Each run adds the whole device list again, and the lookup below then
                // walks the duplicates too.
                ConstantData.manufactureDatalist.add(modelCompany);
            }

            // Raw Build values are compared case-insensitively with no alias mapping.
            // modeltesting, by contrast, maps "LGE" to "LG" and "Sony Ericsson" to "Sony".
            String manufacturename = android.os.Build.MANUFACTURER;
            String modelname = android.os.Build.MODEL;
            // Example: a Build.MANUFACTURER of "ABC" matches a Manufacturer named "abc". Inside
            // it, a Model whose make equals Build.MODEL ignoring case supplies the row that
            // replaces every default figure.
            for (int companycount = 0; companycount < ConstantData.manufactureDatalist.size(); ++companycount) {
                String arrayMaufacturename = ConstantData.manufactureDatalist.get(companycount).getManufacturename();
                if (manufacturename.equalsIgnoreCase(arrayMaufacturename)) {

                    for (int modelcount = 0; modelcount < ConstantData.manufactureDatalist.get(companycount).getModel().size(); modelcount++) {
                        String arrayModelname = ConstantData.manufactureDatalist.get(companycount).getModel().get(modelcount).getMakename();
                        if (arrayModelname.equalsIgnoreCase(modelname)) {
                            bDetails.setManufacture(arrayMaufacturename);
                            bDetails.setModel(arrayModelname);
                            // display_data holds the matched row's array from getModeldata; the
                            // named ConstantData fields below are read from it.
                            ConstantData.display_data = ConstantData.manufactureDatalist.get(companycount).getModel().get(modelcount).getModeldata();
                            Log.e("display_data", "" + ConstantData.display_data.length);

                            ConstantData.batterymAH = ConstantData.display_data[0];
                            bDetails.setBatterymAH(ConstantData.batterymAH);
                            Log.e("batterymAH", "" + ConstantData.batterymAH);
                            ConstantData.standbytime = ConstantData.display_data[1];
                            bDetails.setStandbytime(ConstantData.standbytime);
                            Log.e("standbytime", "" + ConstantData.standbytime);
                            ConstantData.talktime = ConstantData.display_data[2];
                            bDetails.setTalktime(ConstantData.talktime);
                            Log.e("talktime", "" + ConstantData.talktime);
                            ConstantData.internet = ConstantData.display_data[3];
                            bDetails.setInternet(ConstantData.internet);
                            Log.e("internet", "" + ConstantData.internet);
                            // Row position 4 is not copied; music and video come from positions 5
                            // and 6.
                            ConstantData.music = ConstantData.display_data[5];
                            bDetails.setMusic(ConstantData.music);
                            Log.e("music", "" + ConstantData.music);
                            ConstantData.video = ConstantData.display_data[6];
                            bDetails.setVideo(ConstantData.video);
                            Log.e("video", "" + ConstantData.video);
                            String json = new Gson().toJson(bDetails);
                            bts_sharedPreference.putString("battery_details", json);
                            // break leaves only the model loop. The manufacturer loop keeps going,
                            // so any later matching manufacturer entry repeats the copy and save.
                            break;

                        }
                    }

                }
            }
            // Flags are set only when stored JSON is non-empty. Every size bucket saves JSON in
            // doInBackground, so this holds even without a device row match.
            strbattery_details = bts_sharedPreference.getString("battery_details");
            if (!strbattery_details.equalsIgnoreCase("") && strbattery_details != null) {
                // With both flags true, the next onCreate skips this task and uses the 3-second
                // delay.
                bts_sharedPreference.putBoolean("splashflag", true);
                bts_sharedPreference.putBoolean("device_data_flag", true);
            }

            taskBattery_Details.cancel(true);
        }
    }

    /**
     * This maps the screen layout size bucket to 1 small, 2 normal, 3 large or 4 xlarge. An
     * undefined size falls back to 2.
     */
    public int isTablet(Context context) {

        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size bits, so at most one
        // of the four booleans is true. An undefined size leaves all four false and reaches the
        // final else.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", "" + xlarge);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", "" + large);
        boolean nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", "" + nrml);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", "" + small);
        if (xlarge) {
            return 4;
        } else if (large) {
            return 3;
        } else if (nrml) {
            return 2;
        } else if (small) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Synchronous counterpart of Battery_Details_Task for a given bucket index. It writes that
     * bucket's defaults and parses the device XML on the calling thread, then appends the index to
     * ConstantData.manufactureDatalist and overwrites the figures from this device's row. An index
     * outside 1 to 4 writes no defaults, so JSON is saved only if a row matches.
     */
    public void modeltesting(int index) {

        bDetails = new Battery_Details();

        // Uses the same default figures per index as doInBackground. The capacity is the fixed
        // default here because no reflective read is made.
        if (index == 1) {
            bDetails.setBatterymAH("1500");
            Log.e("batterymAH", "" + ConstantData.batterymAH);

            ConstantData.standbytime = "700";
            bDetails.setStandbytime("700");
            Log.e("standbytime", "" + ConstantData.standbytime);
            ConstantData.talktime = "8";
            bDetails.setTalktime("8");
            Log.e("talktime", "" + ConstantData.talktime);
            ConstantData.internet = "10";
            bDetails.setInternet("10");
            Log.e("internet", "" + ConstantData.internet);
            ConstantData.music = "27";
            bDetails.setMusic("27");
            Log.e("music", "" + ConstantData.music);
            ConstantData.video = "16";
            bDetails.setVideo("16");
            Log.e("video", "" + ConstantData.video);
            String json = new Gson().toJson(bDetails);
            bts_sharedPreference.putString("battery_details", json);
        }
        if (index == 2) {
            bDetails.setBatterymAH("1750");
            Log.e("batterymAH", "" + ConstantData.batterymAH);

            ConstantData.standbytime = "607";
            bDetails.setStandbytime("607");
            Log.e("standbytime", "" + ConstantData.standbytime);
            ConstantData.talktime = "8";
            bDetails.setTalktime("8");
            Log.e("talktime", "" + ConstantData.talktime);
            ConstantData.internet = "10";
            bDetails.setInternet("10");
            Log.e("internet", "" + ConstantData.internet);
            ConstantData.music = "35";
            bDetails.setMusic("35");
            Log.e("music", "" + ConstantData.music);
            ConstantData.video = "25";
            bDetails.setVideo("25");
            Log.e("video", "" + ConstantData.video);
            String json = new Gson().toJson(bDetails);
            bts_sharedPreference.putString("battery_details", json);
        }

        if (index == 3) {
            bDetails.setBatterymAH("4000");
            Log.e("batterymAH", "" + ConstantData.batterymAH);

            ConstantData.standbytime = "216";
            bDetails.setStandbytime("216");
            Log.e("standbytime", "" + ConstantData.standbytime);
            ConstantData.talktime = "28";
            bDetails.setTalktime("28");
            Log.e("talktime", "" + ConstantData.talktime);
            ConstantData.internet = "20";
            bDetails.setInternet("20");
            Log.e("internet", "" + ConstantData.internet);
            ConstantData.music = "45";
            bDetails.setMusic("45");
            Log.e("music", "" + ConstantData.music);
            ConstantData.video = "35";
            bDetails.setVideo("35");
            Log.e("video", "" + ConstantData.video);
            String json = new Gson().toJson(bDetails);
            bts_sharedPreference.putString("battery_details", json);
        }
        if (index == 4) {
            bDetails.setBatterymAH("6000");
            Log.e("batterymAH", "" + ConstantData.batterymAH);

            ConstantData.standbytime = "1230";
            bDetails.setStandbytime("1230");
            Log.e("standbytime", "" + ConstantData.standbytime);
            ConstantData.talktime = "28";
            bDetails.setTalktime("28");
            Log.e("talktime", "" + ConstantData.talktime);
            ConstantData.internet = "80";
            bDetails.setInternet("80");
            Log.e("internet", "" + ConstantData.internet);
            ConstantData.music = "110";
            bDetails.setMusic("110");
            Log.e("music", "" + ConstantData.music);
            ConstantData.video = "90";
            bDetails.setVideo("90");
            Log.e("video", "" + ConstantData.video);
            String json = new Gson().toJson(bDetails);
            bts_sharedPreference.putString("battery_details", json);
        }


        // Parsing runs on whatever thread calls modeltesting; on the UI thread it blocks while the
        // raw resource is read.
        InputStream is;
        try {

            is = getResources().openRawResource(R.raw.android_devices);
            DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            doc = docBuilder.parse(is);
            doc.getDocumentElement().normalize();
            is.close();

        } catch (Throwable t) {

            Log.e("Exception :", t.toString());
        }
        // Builds the same manufacturer and model index as onPostExecute and appends it to the
        // shared static list.
        NodeList companies = doc.getElementsByTagName("Manufacturer");
        for (int i = 0; i < companies.getLength(); i++) {

            Element company = (Element) companies.item(i);
            String companyname = company.getAttribute("comapny");

            Manufacture modelCompany = new Manufacture();
            modelCompany.setManufacturename(companyname);
            ArrayList<MakedataModel> modellist = new ArrayList<MakedataModel>();

            NodeList modelelements = company.getElementsByTagName("Model");
            for (int j = 0; j < modelelements.getLength(); j++) {
                Element element = (Element) modelelements.item(j);
                String makename = element.getAttribute("make");

                MakedataModel makedataModel = new MakedataModel();
                makedataModel.setMakename(makename);
                NodeList dataelements = element.getElementsByTagName("data");


                String[] dataarray = new String[dataelements.getLength()];
                for (int k = 0; k < dataelements.getLength(); k++) {

                    dataarray[k] = dataelements.item(k).getFirstChild().getNodeValue();

                }
                makedataModel.setModeldata(dataarray);
                modellist.add(makedataModel);

            }
            modelCompany.setModel(modellist);
            ConstantData.manufactureDatalist.add(modelCompany);
        }

        String manufacturename = android.os.Build.MANUFACTURER;
        String modelname = android.os.Build.MODEL;
        // Aliases are applied before matching: a Build.MANUFACTURER of "lge" is compared as "LG",
        // and "Sony Ericsson" as "Sony".
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("LG") || android.os.Build.MANUFACTURER.equalsIgnoreCase("LGE")) {
            manufacturename = "LG";
        }
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Sony") || android.os.Build.MANUFACTURER.equalsIgnoreCase("Sony Ericsson")) {
            manufacturename = "Sony";
        }
        for (int companycount = 0; companycount < ConstantData.manufactureDatalist.size(); ++companycount) {
            String arrayMaufacturename = ConstantData.manufactureDatalist.get(companycount).getManufacturename();
            Log.e("array manufacturename", arrayMaufacturename);
            if (manufacturename.equalsIgnoreCase(arrayMaufacturename)) {
                // The manufacturer is recorded as soon as the maker matches, before any model
                // does.
                bDetails.setManufacture(arrayMaufacturename);

                for (int modelcount = 0; modelcount < ConstantData.manufactureDatalist.get(companycount).getModel().size(); modelcount++) {
                    String arrayModelname = ConstantData.manufactureDatalist.get(companycount).getModel().get(modelcount).getMakename();
                    Log.e("array modelname", arrayModelname);
                    // setModel runs for each row walked, so without a model match the record ends
                    // with that maker's last model name. In that case this loop saves no JSON.
                    bDetails.setModel(arrayModelname);
                    if (arrayModelname.equalsIgnoreCase(modelname)) {

                        ConstantData.display_data = ConstantData.manufactureDatalist.get(companycount).getModel().get(modelcount).getModeldata();
                        // strdata and display_data both come from getModeldata on the same row.
                        // The record takes values from one and ConstantData from the other.
                        String[] strdata = ConstantData.manufactureDatalist.get(companycount).getModel().get(modelcount).getModeldata();
                        Log.e("display_data size", "" + ConstantData.display_data.length);

                        ConstantData.batterymAH = ConstantData.display_data[0];
                        bDetails.setBatterymAH(strdata[0]);
                        Log.e("batterymAH", "" + ConstantData.batterymAH);
                        ConstantData.standbytime = ConstantData.display_data[1];
                        bDetails.setStandbytime(strdata[1]);
                        Log.e("standbytime", "" + ConstantData.standbytime);
                        ConstantData.talktime = ConstantData.display_data[2];
                        bDetails.setTalktime(strdata[2]);
                        Log.e("talktime", "" + ConstantData.talktime);
                        ConstantData.internet = ConstantData.display_data[3];
                        bDetails.setInternet(strdata[3]);
                        Log.e("internet", "" + ConstantData.internet);
                        // As in onPostExecute, row position 4 is not used.
                        ConstantData.music = ConstantData.display_data[5];
                        bDetails.setMusic(strdata[5]);
                        Log.e("music", "" + ConstantData.music);
                        ConstantData.video = ConstantData.display_data[6];
                        bDetails.setVideo(strdata[6]);
                        Log.e("video", "" + ConstantData.video);
                        String json = new Gson().toJson(bDetails);
                        bts_sharedPreference.putString("battery_details", json);
                        break;

                    }
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Requests garbage collection twice before teardown; both calls are hints that the runtime
        // may ignore.
        System.gc();
        Runtime.getRuntime().gc();
        // A pending timer would start the main screen from this dead instance.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        try {
            // Detaching drawable callbacks under the root layout lets drawables release the view
            // tree. Any exception from the walk is logged, so onDestroy still completes.
            unbindDrawables(findViewById(R.id.llspashscreen));
        } catch (Exception ex) {

            Log.e("splash scren Error in onDestroy", ex.toString());
        }

    }

    /**
     * Walks the view tree depth-first, clearing each background drawable's callback and emptying
     * each ViewGroup.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // Children are visited before removeAllViews, because after removal getChildCount
            // returns 0 and the descendants would be skipped.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default. The cancels below stop a pending
        // navigation and interrupt the task; a cancelled AsyncTask runs onCancelled instead of
        // onPostExecute, so the flags are not set.
        super.onBackPressed();
        if (taskBattery_Details != null && !taskBattery_Details.isCancelled()) {
            taskBattery_Details.cancel(true);
        }
        if (timer != null) {
            timer.cancel();
        }
        finish();
    }

    /**
     * The same reflective PowerProfile read as getBatteryCapacity, but it returns the value
     * instead of showing it. It is called from doInBackground, off the UI thread. It returns 0
     * when the class, constructor or method cannot be used, and doInBackground then uses a
     * default.
     */
    public double getAverageBatteryCapacity() {
        double batteryCapacity = 0;
        Object mPowerProfile_ = null;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("POWER_PROFILE_CLASS", e.toString());
        }

        try {

            // Reads the "battery.capacity" entry as a double; a profile value of 3000.0 becomes
            // 3000 after the cast in doInBackground.
            batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", java.lang.String.class).invoke(mPowerProfile_, "battery.capacity");
            Log.e("getAveragePower", batteryCapacity + " mah");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getAveragePower", e.toString());
        }
        return batteryCapacity;
    }
}
