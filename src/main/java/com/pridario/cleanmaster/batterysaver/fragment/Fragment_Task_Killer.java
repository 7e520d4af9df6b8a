/*
 * Lists apps found through process or usage data on a view-pager page, lets the user tick rows,
 * and kills the background processes of the ticked packages. Loading runs on an AsyncTask that
 * fills the shared insatl_app_list field off the main thread. A single-permit semaphore paces the
 * asynchronous per-package size queries, and onPostExecute binds a fresh App_List_Adapter over
 * that same list. The first load starts from setUserVisibleHint or, when the view doesn't exist
 * yet, from onResume, with the ws_call_* flags coordinating the two. After a kill, a second task
 * reloads the list and totals the reported cache sizes for a toast. Row ticks and the select-all
 * toggle change the Installed_App_Data objects in place, and the kill loop reads those same flags.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;
import com.pridario.cleanmaster.batterysaver.data.Installed_App_Data;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

/**
 * Implements OnClickListener so the kill button and the select-all image share one onClick, which
 * dispatches by view id.
 */
public class Fragment_Task_Killer extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView; setUserVisibleHint takes null here to mean the view isn't built yet,
     * and then leaves loading to onResume.
     */
    private View rootview;
    /**
     * Toolbar variable
     */
    private ActionBar actionBar;
    /**
     * Shared Preference
     */
    private BTS_SharedPreference bts_sharedPreference;
    /**
     * Variable for activity manager
     */
    private ActivityManager activityManager;
    /**
     * Progress dialogs for the main load and the post-kill reload; each task shows its own in
     * onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog pDialog_get_all_running, pDialog_get_all_running_apps_main;
    /**
     * Number of entries returned by the process source before any filtering, so the "Running"
     * label can exceed the row count; this app's own entry is counted but not listed.
     */
    private int all_run_app_size = 0;
    private PackageManager pack_manger;
    private ImageView imgselectAll;
    private TextView txtrunning, txtKill_Selected, txtSelect_All;
    private ListView lstdata;
    private Installed_App_Data inst_app_data;
    /**
     * Shared list that the last load task to run doInBackground replaces and fills; the adapter,
     * onClick and onResume all read it, and it stays null until a load task starts.
     */
    private ArrayList<Installed_App_Data> insatl_app_list;
    private App_List_Adapter app_adapter;
    private Task_get_all_running_apps task_get_all_running_apps;
    private Task_get_all_running_apps_Main task_get_all_running_apps_main;
    /**
     * Mirrors the select-all icon, where true shows tick_on; each load resets it to true because
     * every loaded row starts ticked.
     */
    private boolean selectAll = true;
    /**
     * This app's own package name; rows with this name are never listed or killed.
     */
    private String PACKAGE_NAME;
    /**
     * Scratch value rewritten by each package-size callback; the semaphore in the load tasks holds
     * back the next size request until the previous callback has released its permit.
     */
    private long codeSize = 0;
    /**
     * Running total of cache bytes reported during the reload; onClick zeroes it before starting
     * the reload, and the reload's onPostExecute shows it in a toast.
     */
    private long cacheSize = 0;
    /**
     * Bytes in one MiB (1,048,576), the threshold between MB and KB size labels.
     */
    private long mbData = 1024 * 1024;
    /**
     * Formats epoch milliseconds as day/month/year with 24-hour time for the update-time column.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Lets setUserVisibleHint start the main load only once while the view exists; it is cleared
     * right after that load starts.
     */
    private boolean ws_call_VisibleHint_flag = true;
    /**
     * When true, onResume runs a full load instead of rebuilding the adapter from the current
     * list.
     */
    private boolean ws_call_resume_flag = false;
    private String TAG="Fragment_Task_Killer";

    public Fragment_Task_Killer() {

    }

    /**
     * Called by the pager when the page's visibility changes. Saves this page as the current pager
     * item and starts the first load if the view exists. open_setting is cleared on both paths so
     * that a load finding no usage data may open the usage-access settings once more.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            bts_sharedPreference = BTS_SharedPreference.getInstance(getActivity());
            bts_sharedPreference.putInt("current_item_viewpager", ConstantData.View_pager_Item_Task_killer);
            if (rootview == null) {
                // View not created yet; the list is loaded in onResume
                ws_call_resume_flag = true;
                open_setting = false;
            } else {
                // Only the first visibility after the view exists triggers a load here; later
                // swipes back to this page leave the list as it is, and reloads come from onResume
                // or the kill button.
                if (ws_call_VisibleHint_flag) {
                    open_setting = false;
                    task_get_all_running_apps_main = new Task_get_all_running_apps_Main();
                    task_get_all_running_apps_main.execute("Task_get_all_running_apps_Main");
                    ws_call_VisibleHint_flag = false;
                }
            }
        }
    }

    /**
     * Caches the system services and the package name that both load tasks and the kill loop use;
     * the value from getArguments is not kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compared against each process name so this app is neither listed nor killed.
        PACKAGE_NAME = getActivity().getApplicationContext().getPackageName();
        Log.e("app PACKAGE_NAME", "" + PACKAGE_NAME);
        /**
         * STD Object Activity manager and Pakage manager
         */
        activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        pack_manger = getActivity().getPackageManager();
        bts_sharedPreference = BTS_SharedPreference.getInstance(getActivity());
        getArguments();
        /*
         * ActionBar
         */
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Inflates the page and wires the two click targets; the list controls keep their layout
     * visibility until a load with results makes them visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /**
         * Declearation of Id's
         */
        rootview = inflater.inflate(R.layout.fragment_task_killer, container, false);
        imgselectAll = (ImageView) rootview.findViewById(R.id.imgselectAll);
        txtrunning = (TextView) rootview.findViewById(R.id.txtrunning);
        txtKill_Selected = (TextView) rootview.findViewById(R.id.txtKill_Selected);
        txtSelect_All = (TextView) rootview.findViewById(R.id.txtSelect_All);
        lstdata = (ListView) rootview.findViewById(R.id.lstdata);
        /**
         * ClickListener
         */
        imgselectAll.setOnClickListener(this);
        txtKill_Selected.setOnClickListener(this);
        /**
         * Operations on Views
         */
        setHasOptionsMenu(true);
        /**
         * return view
         */
        return rootview;
    }

    /**
     * Fills the list with seven references to one Installed_App_Data object and binds it, so all
     * seven rows share a single tick flag. insatl_app_list must be non-null before the call.
     */
    public void get_list_install_ed_app() {
        inst_app_data = new Installed_App_Data();
        inst_app_data.setApp_icon(null);
        inst_app_data.setAppName("Whats app");
        inst_app_data.setFlag_kill(false);
        inst_app_data.setUpdateTime("13/11/2016 12:23");
        inst_app_data.setPackageName("com.data.app");
        inst_app_data.setSize("10 kb");
        insatl_app_list.add(inst_app_data);
        insatl_app_list.add(inst_app_data);
        insatl_app_list.add(inst_app_data);
        insatl_app_list.add(inst_app_data);
        insatl_app_list.add(inst_app_data);
        insatl_app_list.add(inst_app_data);
        insatl_app_list.add(inst_app_data);
        app_adapter = new App_List_Adapter(getActivity(), insatl_app_list);
        lstdata.setAdapter(app_adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // True when the page became visible before its view existed, after a load that found
        // nothing, or after a load finished followed by a resume; in the first two cases the full
        // load runs here.
        if (ws_call_resume_flag) {
            task_get_all_running_apps_main = new Task_get_all_running_apps_Main();
            task_get_all_running_apps_main.execute("Task_get_all_running_apps_Main");
        } else {
            open_setting = false;
            ws_call_resume_flag = true;
            try {
                // If no load has run yet, the list is null and the resulting exception is
                // swallowed by the catch, leaving the page unchanged.
                if (insatl_app_list.size() > 0) {
                    txtrunning.setVisibility(View.VISIBLE);
                    txtKill_Selected.setVisibility(View.VISIBLE);
                    txtSelect_All.setVisibility(View.VISIBLE);
                    imgselectAll.setVisibility(View.VISIBLE);
                    // Shows all_run_app_size from the last load, not the number of rows in the
                    // list.
                    txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
                    // Rows keep their own ticks, but the select-all state is reset to on here.
                    selectAll = true;
                    imgselectAll.setImageResource(R.drawable.tick_on);
                    app_adapter = new App_List_Adapter(getActivity(), insatl_app_list);
                    lstdata.setAdapter(app_adapter);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The kill button kills every ticked package and then reloads; the select-all image flips the
     * tick on every row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtKill_Selected:
                boolean call_flag = false;
                // Walks the shared list; ticks come from row taps, the select-all toggle, or a
                // load that ticks each row by default.
                for (int k = 0; k < insatl_app_list.size(); k++) {
                    String pack_name = insatl_app_list.get(k).getProcessName();
                    if (insatl_app_list.get(k).isFlag_kill()) {
                        // This check uses the process name, while the kill uses the package name,
                        // which is the process name cut at the first ':'; for example, a process
                        // a.b:remote is killed as a.b.
                        if (pack_name.equals(PACKAGE_NAME)) {
                        } else {
                            // Shadows the PACKAGE_NAME field for the rest of this block, holding
                            // the package name of the row being killed.
                            String PACKAGE_NAME = insatl_app_list.get(k).getPackageName();
                            // Failures of either call, such as a SecurityException, are ignored so
                            // the remaining ticked packages are still processed.
                            try {
                                /**
                                 * To kill package
                                 */
                                activityManager.killBackgroundProcesses(PACKAGE_NAME);
                                activityManager.restartPackage(PACKAGE_NAME);
                            } catch (Exception e) {
                            }
                        }
                        // Set for any ticked row, this app's own included, so the reload runs
                        // whenever anything was ticked.
                        call_flag = true;
                    }
                }
                /**
                 * Refresh Package
                 */
                pack_manger = getActivity().getPackageManager();
                // Zeroed here because the reload task adds each package's cache size onto it for
                // the toast.
                cacheSize = 0;
                if (call_flag) {
                    task_get_all_running_apps = new Task_get_all_running_apps();
                    task_get_all_running_apps.execute("Task_get_all_running_apps");
                }
                break;
            // Flips the shared selectAll state and applies it to every row before redrawing.
            case R.id.imgselectAll:
                if (selectAll) {
                    selectAll = false;
                    imgselectAll.setImageResource(R.drawable.tick_off);
                    for (int k = 0; k < insatl_app_list.size(); k++) {
                        insatl_app_list.get(k).setFlag_kill(false);
                    }
                } else {
                    selectAll = true;
                    for (int k = 0; k < insatl_app_list.size(); k++) {
                        insatl_app_list.get(k).setFlag_kill(true);
                    }
                    imgselectAll.setImageResource(R.drawable.tick_on);
                }
                // app_adapter is only created by a load that found rows, so an empty list skips
                // the refresh.
                if (insatl_app_list.size() != 0) {
                    /**
                     * adapter refresh
                     */
                    app_adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * ProgressDialog needs an activity context; if the hosting activity is embedded in a parent
     * activity, the parent is used, otherwise the hosting activity.
     */
    private Context getDialogContext() {
        Context context;
        if (getActivity().getParent() != null)
            context = getActivity().getParent();
        else
            context = getActivity();
        return context;
    }

    /**
     * ASync Class that loads the running apps list
     */
    private class Task_get_all_running_apps_Main extends AsyncTask<String, Void, ArrayList<Installed_App_Data>> {
        /**
         * Blocks the page with a non-cancelable dialog until onPostExecute; the cancel listener
         * does nothing.
         */
        @Override
        protected void onPreExecute() {
            // for the circular progress dialog
            pDialog_get_all_running_apps_main = ProgressDialog.show(getActivity(),
                    getActivity().getResources().getString(R.string.Please_wait),
                    getActivity().getResources().getString(R.string.Retrieving_data),
                    false, false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                        }
                    });
        }

        /**
         * Runs off the main thread and replaces insatl_app_list with a new list that it fills row
         * by row; the list it returns is that same field.
         */
        @Override
        @SuppressLint("NewApi")
        protected ArrayList<Installed_App_Data> doInBackground(String... params) {
            insatl_app_list = new ArrayList<Installed_App_Data>();
            List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            String[] split_name;
            // Picks the process source by API level: above API 22 it uses usage stats for the past
            // week, on API 21 and 22 the AndroidProcesses library, and below that
            // ActivityManager.getRunningAppProcesses. If the library or ActivityManager call
            // throws, procInfo stays empty and so does the list.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                procInfo = getUsageStatsList(getActivity());
                // An empty usage result is taken as missing usage access; the settings screen is
                // opened once, guarded by open_setting, which setUserVisibleHint and onResume
                // clear.
                if (!open_setting && procInfo.isEmpty()) {
                    open_setting = true;
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivity(intent);
                }
                Log.e("usageStatsList.size()", "" + procInfo.size());
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                /*
                 * For android version 5.0 to 5.1
                 */
                try {
                    procInfo = AndroidProcesses.getRunningAppProcessInfo(getActivity());
                } catch (Exception e) {
                    Log.e("getRunningAppProcessInfo", "" + e.toString());
                }
            } else {
                /**
                 * To get info of running package
                 */
                try {
                    procInfo = activityManager.getRunningAppProcesses();
                } catch (Exception e) {
                    Log.e("getRunningAppProcesses", "" + e.toString());
                }
            }
            Log.e("procInfo.size()", "" + procInfo.size());
            all_run_app_size = procInfo.size();
            // One fair permit: each package acquires it before requesting its size, and the size
            // callback returns it. The next package's acquire therefore waits until the previous
            // asynchronous result has been written. If the request throws, the catch below returns
            // the permit instead.
            final Semaphore codeSizeSemaphore = new Semaphore(1, true);
            for (int j = 0; j < procInfo.size(); j++) {
                final Installed_App_Data inst_app_data = new Installed_App_Data();
                ActivityManager.RunningAppProcessInfo runInfo = procInfo.get(j);
                String pack_name = runInfo.processName;
                // Rows with no process name or with this app's own name are skipped, though they
                // still count toward all_run_app_size.
                if (pack_name != null && !pack_name.equals(PACKAGE_NAME)) {
                    /*
                     * To extreact and set process name
					 */
                    try {
                        CharSequence process_name = runInfo.processName;
                        if (process_name != null) {
                            Log.e("name", "" + process_name);
                            inst_app_data.setProcessName(runInfo.processName);
                        } else {
                            inst_app_data.setProcessName("");
                        }
                    } catch (Exception e) {
                        inst_app_data.setProcessName("");
                    }
                    inst_app_data.setProcessName(pack_name);
                    /*
                     * To extreact and set pakage info
					 */
                    try {
                        // The package is the process name up to the first ':', so a.b:remote gives
                        // a.b; a name without ':' is kept whole.
                        split_name = runInfo.processName.split(":");
                        CharSequence packageName = split_name[0];
                        if (packageName != null) {
                            Log.e("packageName", "" + packageName);
                            inst_app_data.setPackageName(packageName.toString());
                        } else {
                            inst_app_data.setPackageName(runInfo.processName);
                        }
                    } catch (Exception e) {
                        inst_app_data.setPackageName(runInfo.processName);
                    }
                    // An interrupted acquire only logs and carries on without a permit.
                    try {
                        codeSizeSemaphore.acquire();
                    } catch (InterruptedException e1) {
                        Log.e("InterruptedException", "" + e1.toString());
                    }
                    // getPackageSizeInfo is looked up by reflection and given the full process
                    // name; the row's size is written later, when onGetStatsCompleted runs.
                    try {
                    /*
                     * Calculate Code Size and Data Size
					 */
                        Method getPackageSizeInfo = pack_manger.getClass().getMethod(
                                "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                        getPackageSizeInfo.invoke(pack_manger, pack_name, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
                                codeSize = stats.codeSize;
                                // The permit is released only once the size is set, as codeSize is
                                // a shared field that the next package's callback rewrites.
                                Log.e("codeSize", "" + codeSize);
                                codeSize = codeSize + stats.dataSize;
                                Log.e("dataSize", "" + stats.dataSize);
                                // Code plus data bytes above one MiB show as whole MB, otherwise
                                // as whole KB, both by integer division: 5,500,000 bytes gives 5
                                // MB and 600,000 bytes gives 585 KB.
                                if (codeSize > mbData) {
                                    codeSize = codeSize / mbData;
                                    Log.e("dataSize+codeSize", codeSize + " MB");
                                    inst_app_data.setSize(codeSize + " MB");
                                } else {
                                    codeSize = codeSize / 1024;
                                    Log.e("dataSize+codeSize", codeSize + " KB");
                                    inst_app_data.setSize(codeSize + " KB");
                                }
                                codeSizeSemaphore.release();
                            }
                        });

                    } catch (Exception e) {
                        // If the reflective lookup or call throws, the row shows 0 KB.
                        Log.e("codeSize", "" + e.toString());
                        inst_app_data.setSize("0 KB");
                        // the callback never runs, so free the permit here
                        codeSizeSemaphore.release();
                    }
                    /**
                     * To get last update time
                     */
                    try {
                        // Looks up by process name, so a name with a ':' suffix throws
                        // NameNotFoundException; the retry below uses the same name and then ends
                        // in an empty time.
                        long updaeTime = pack_manger.getPackageInfo(runInfo.processName, 0).lastUpdateTime;
                        // Values below ConstantData.compare_time_stamp_full are multiplied by 1000
                        // before formatting, treating them as seconds, since
                        // SimpleDateFormat.format expects epoch milliseconds.
                        if (updaeTime < ConstantData.compare_time_stamp_full) {
                            updaeTime = updaeTime * 1000;
                        }
                        Log.e("updaeTime", "" + updaeTime);
                        Log.e("lastUpdateTime", simpleDateFormat.format(updaeTime));
                        inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            long updaeTime = pack_manger.getPackageInfo(runInfo.processName, 0).firstInstallTime;
                            if (updaeTime < ConstantData.compare_time_stamp_full) {
                                updaeTime = updaeTime * 1000;
                            }
                            inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
                            Log.e("updaeTime", "" + updaeTime);
                            Log.e("firstInstallTime", simpleDateFormat.format(updaeTime));
                        } catch (PackageManager.NameNotFoundException ee) {
                            inst_app_data.setUpdateTime("");
                        }
                    }
					/*
					 * To set application name
					 */
                    try {
                        // If the label lookup fails, the row shows the process name instead.
                        CharSequence applicationName = pack_manger.getApplicationLabel(pack_manger.getApplicationInfo(runInfo.processName, PackageManager.GET_META_DATA));
                        Log.e("LABEL", applicationName.toString());
                        inst_app_data.setAppName(applicationName.toString());
                    } catch (Exception e) {
                        inst_app_data.setAppName(pack_name);
                        Log.e("LABEL", e.toString());
                    }
                    /**
                     * To get icon of application
                     */
                    try {
                        // If the icon lookup fails, the icon stays null and the adapter draws
                        // task_killer_icon_default.
                        Drawable applicationIcon = pack_manger.getApplicationIcon(runInfo.processName);
                        inst_app_data.setApp_icon(applicationIcon);
                    } catch (Exception e) {
                        Log.e("getApplicationIcon", e.toString());
                    }
                    // Every listed row starts ticked, matching selectAll being reset to true in
                    // onPostExecute.
                    inst_app_data.setFlag_kill(true);
                    insatl_app_list.add(inst_app_data);
                }
            }
            return insatl_app_list;

        }

        @Override
        protected void onPostExecute(ArrayList<Installed_App_Data> result) {
            try {
                // Reads the field rather than result, which is the same list. Only a non-empty
                // list reveals the controls and binds a new adapter; an empty one leaves the page
                // as it was.
                if (insatl_app_list.size() != 0) {
                    txtrunning.setVisibility(View.VISIBLE);
                    txtKill_Selected.setVisibility(View.VISIBLE);
                    txtSelect_All.setVisibility(View.VISIBLE);
                    imgselectAll.setVisibility(View.VISIBLE);
                    txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
                    selectAll = true;
                    imgselectAll.setImageResource(R.drawable.tick_on);
                    app_adapter = new App_List_Adapter(getActivity(), insatl_app_list);
                    lstdata.setAdapter(app_adapter);
                }
            } catch (Exception e) {

            }
            // Cleared after a load that found apps, so the next onResume rebuilds the adapter from
            // the existing list instead of starting another load. After an empty one (no usage
            // access yet) the next onResume, e.g. back from the usage-access settings, loads again.
            ws_call_resume_flag = insatl_app_list.isEmpty();
            // The dialog's window may already be gone, so any error from dismissing it is ignored.
            try {
                if (pDialog_get_all_running_apps_main != null)
                    if (pDialog_get_all_running_apps_main.isShowing())
                        pDialog_get_all_running_apps_main.dismiss();
            } catch (Exception e) {

            }
            task_get_all_running_apps_main.cancel(true);
        }
    }

    /**
     * ASync Class that reloads the running apps list after killing
     */
    private class Task_get_all_running_apps extends AsyncTask<String, Void, ArrayList<Installed_App_Data>> {
        /**
         * Shows the same blocking dialog as the main load, attached to getDialogContext() and with
         * an indeterminate spinner.
         */
        @Override
        protected void onPreExecute() {
            // for the circular progress dialog
            pDialog_get_all_running = ProgressDialog.show(getDialogContext(),
                    getResources().getString(R.string.Please_wait),
                    getResources().getString(R.string.Retrieving_data),
                    true, false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                        }
                    });
        }

        /**
         * All calculation goes here
         */
        @Override
        @SuppressLint("NewApi")
        protected ArrayList<Installed_App_Data> doInBackground(String... params) {
            // The fragment's counter is reset and refilled, as in the main task.
            all_run_app_size = 0;
            // Unlike the main load, rows are filtered only at the end of each iteration and only
            // by this app's own name, so every entry goes through the size, time, label and icon
            // lookups.
            insatl_app_list = new ArrayList<Installed_App_Data>();
            String[] split_name;
            List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            // Uses the same API-level source choice as the main load, including opening the
            // usage-access settings once when the usage list is empty.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                procInfo = getUsageStatsList(getActivity());
                if (!open_setting && procInfo.isEmpty()) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    open_setting = true;
                    startActivity(intent);
                }
                Log.e("usageStatsList.size()", "" + procInfo.size());
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                /*
                 * For android version 5.0 to 5.1
				 */
                try {
                    procInfo = AndroidProcesses.getRunningAppProcessInfo(getActivity());
                } catch (Exception e) {
                    Log.e("getRunningAppProcessInfo", "" + e.toString());
                }
            } else {
				/**
				 * To get info of running package
				 */
                try {
                    procInfo = activityManager.getRunningAppProcesses();
                } catch (Exception e) {
                    Log.e("getRunningAppProcesses", "" + e.toString());
                }
            }
            Log.e("procInfo.size()", "" + procInfo.size());
            all_run_app_size = procInfo.size();
            /**
             * For Calculate running size and pakage details
             */
            final Semaphore codeSizeSemaphore = new Semaphore(1, true);
            // Each iteration builds one row; the fair semaphore acquired below and released by the
            // size callback limits size requests to one at a time.
            for (int j = 0; j < procInfo.size(); j++) {
                final Installed_App_Data inst_app_data = new Installed_App_Data();
                ActivityManager.RunningAppProcessInfo runInfo = procInfo.get(j);
				/*
				 * To extreact and set process name
				 */
                String pack_name = runInfo.processName;
                try {
                    CharSequence process_name = runInfo.processName;
                    if (process_name != null) {
                        Log.e("name", "" + process_name);
                        inst_app_data.setProcessName(runInfo.processName);
                    } else {
                        inst_app_data.setProcessName("");
                    }
                } catch (Exception e) {
                    inst_app_data.setProcessName("");
                }
                inst_app_data.setProcessName(pack_name);
				/*
				 * To extreact and set pakage info
				 */
                try {
                    split_name = runInfo.processName.split(":");
                    CharSequence packageName = split_name[0];
                    if (packageName != null) {
                        Log.e("packageName", "" + packageName);
                        inst_app_data.setPackageName(packageName.toString());
                    } else {
                        inst_app_data.setPackageName(runInfo.processName);
                    }
                } catch (Exception e) {
                    inst_app_data.setPackageName(runInfo.processName);
                }
				/*
				 * Calculate Code Size and Data Size
				 */
                try {
                    codeSizeSemaphore.acquire();
                } catch (InterruptedException e1) {
                    Log.e("InterruptedException", "" + e1.toString());
                }
                try {
                    Method getPackageSizeInfo = pack_manger.getClass().getMethod(
                            "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    getPackageSizeInfo.invoke(pack_manger, pack_name, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
                            codeSize = stats.codeSize;
                            // Only this task sums cache bytes, over every entry whose callback
                            // runs, this app's own included; for example, 2 MiB and 3 MiB give 5
                            // MiB for the toast.
                            cacheSize = cacheSize + stats.cacheSize;
                            Log.e("cacheSize", "" + cacheSize);
                            Log.e("codeSize", "" + codeSize);
                            codeSize = codeSize + stats.dataSize;
                            Log.e("dataSize", "" + stats.dataSize);
                            if (codeSize > mbData) {
                                codeSize = codeSize / mbData;
                                Log.e("dataSize+codeSize", codeSize + " MB");
                                inst_app_data.setSize(codeSize + " MB");

                            } else {
                                codeSize = codeSize / 1024;
                                Log.e("dataSize+codeSize", codeSize + " KB");
                                inst_app_data.setSize(codeSize + " KB"); // convert the byte to KB

                            }
                            codeSizeSemaphore.release();
                        }
                    });

                } catch (Exception e) {
                    Log.e("codeSize", "" + e.toString());
                    inst_app_data.setSize("0 KB");
                    // the callback never runs, so free the permit here
                    codeSizeSemaphore.release();
                }
				/*
				 * To get last update time
				 */
                try {
                    // Uses the same time handling as the main load: update time first, then
                    // first-install time, then empty text.
                    long updaeTime = pack_manger.getPackageInfo(runInfo.processName, 0).lastUpdateTime;
                    if (updaeTime < ConstantData.compare_time_stamp_full) {
                        updaeTime = updaeTime * 1000;
                    }
                    inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        long updaeTime = pack_manger.getPackageInfo(runInfo.processName, 0).firstInstallTime;
                        if (updaeTime < ConstantData.compare_time_stamp_full) {
                            updaeTime = updaeTime * 1000;
                        }
                        inst_app_data.setUpdateTime(simpleDateFormat.format(updaeTime));
                        Log.e("updaeTime_install", simpleDateFormat.format(updaeTime));
                    } catch (PackageManager.NameNotFoundException ee) {
                        inst_app_data.setUpdateTime("");
                    }
                }
				/*
				 * To get application name
				 */
                try {
                    CharSequence applicationName = pack_manger.getApplicationLabel(pack_manger.getApplicationInfo(runInfo.processName, PackageManager.GET_META_DATA));
                    Log.e("LABEL", applicationName.toString());
                    inst_app_data.setAppName(applicationName.toString());
                } catch (Exception e) {
                    inst_app_data.setAppName(pack_name);
                    Log.e("LABEL", e.toString());
                }
				/*
				 * get icon
				 */
                try {
                    // Only NameNotFoundException is caught here; in that case the icon stays null
                    // and the default icon is drawn.
                    Drawable applicationIcon = pack_manger.getApplicationIcon(runInfo.processName);
                    inst_app_data.setApp_icon(applicationIcon);
                } catch (PackageManager.NameNotFoundException e) {

                }
                // This app's own process is left out of the list, though it was counted and its
                // cache was added.
                if (pack_name.equals(PACKAGE_NAME)) {
                } else {
                    inst_app_data.setFlag_kill(true);
                    insatl_app_list.add(inst_app_data);
                }
            }
            return insatl_app_list;

        }

        @Override
        protected void onPostExecute(ArrayList<Installed_App_Data> result) {
            try {
                if (insatl_app_list.size() != 0) {
                    // The toast shows the cache total as formatted by humanReadableByteCount with
                    // the true flag, followed by the Cache and released strings; it appears only
                    // when the reloaded list is non-empty.
                    Toast toast = Toast.makeText(getActivity().getApplicationContext(),
                            ConstantData.humanReadableByteCount(cacheSize, true)
                                    + " " + getString(R.string.Cache) + " " + getString(R.string.released), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    txtrunning.setVisibility(View.VISIBLE);
                    txtKill_Selected.setVisibility(View.VISIBLE);
                    txtSelect_All.setVisibility(View.VISIBLE);
                    imgselectAll.setVisibility(View.VISIBLE);
                    // The count is the size of the process source, this app's own entry included.
                    txtrunning.setText(getString(R.string.Running) + " " + all_run_app_size);
                    selectAll = true;
                    imgselectAll.setImageResource(R.drawable.tick_on);
                    app_adapter = new App_List_Adapter(getActivity(), insatl_app_list);
                    lstdata.setAdapter(app_adapter);
                }
            } catch (Exception e) {

            }
            // The dialog's window may be gone, e.g. the activity was recreated meanwhile.
            try {
                pDialog_get_all_running.dismiss();
            } catch (Exception e) {

            }
            task_get_all_running_apps.cancel(true);
        }
    }

    /**
     * Binds Installed_App_Data rows to item_task_killer views. It holds the list reference it was
     * given, so row taps change the same objects that the kill loop in onClick reads.
     */
    public class App_List_Adapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private ArrayList<Installed_App_Data> insatl_app_list_adpt;
        private Context m_context;

        /**
         * Stores the list reference as given; when a task later replaces the fragment's field with
         * a new list, it also creates a new adapter.
         */
        public App_List_Adapter(Context context, ArrayList<Installed_App_Data> post) {
            this.m_context = context;
            insatl_app_list_adpt = post;
            layoutInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return insatl_app_list_adpt.size();
        }

        /**
         * Items and ids are not exposed; rows are reached only by position inside getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled row views through ViewHolder tags and rebinds the text, tick image and
         * icon from the row at this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row view is inflated only when there is nothing to recycle; its child views
            // are cached in a holder stored as the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_task_killer, null);
                holder.llitem_task = (LinearLayout) convertView.findViewById(R.id.llitem_task);
                holder.row_txtAppName = (TextView) convertView.findViewById(R.id.row_txtAppName);
                holder.row_txtupdateTime = (TextView) convertView.findViewById(R.id.row_txtupdateTime);
                holder.row_txtCodeSize = (TextView) convertView.findViewById(R.id.row_txtCodeSize);
                holder.row_imgIcon = (ImageView) convertView.findViewById(R.id.row_imgIcon);
                holder.imgIcon_checkbox = (ImageView) convertView.findViewById(R.id.imgIcon_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.row_txtAppName.setText(insatl_app_list_adpt.get(position).getAppName());
            holder.row_txtupdateTime.setText(insatl_app_list_adpt.get(position).getUpdateTime());
            holder.row_txtCodeSize.setText(insatl_app_list_adpt.get(position).getSize());
            // The tick image is set from flag_kill on every bind, so a recycled view never keeps
            // another row's tick.
            if (insatl_app_list_adpt.get(position).isFlag_kill()) {
                holder.imgIcon_checkbox.setImageResource(R.drawable.tick_on);
            } else {
                holder.imgIcon_checkbox.setImageResource(R.drawable.tick_off);
            }
            // A null icon, left by a failed lookup during loading, is drawn as the default
            // task-killer icon.
            if (insatl_app_list_adpt.get(position).getApp_icon() != null) {
                holder.row_imgIcon.setImageDrawable(insatl_app_list_adpt.get(position).getApp_icon());
            } else {
                holder.row_imgIcon.setImageResource(R.drawable.task_killer_icon_default);
            }
            // The listener is replaced on each bind so its captured position matches the row now
            // shown. A tap flips flag_kill and updates only this row's tick, without redrawing the
            // list.
            holder.llitem_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (insatl_app_list_adpt.get(position).isFlag_kill()) {
                        holder.imgIcon_checkbox.setImageResource(R.drawable.tick_off);
                        insatl_app_list_adpt.get(position).setFlag_kill(false);
                    } else {
                        insatl_app_list_adpt.get(position).setFlag_kill(true);
                        holder.imgIcon_checkbox.setImageResource(R.drawable.tick_on);
                    }
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one row, kept as the row view's tag.
         */
        public class ViewHolder {
            TextView row_txtAppName, row_txtupdateTime, row_txtCodeSize;
            ImageView row_imgIcon, imgIcon_checkbox;
            LinearLayout llitem_task;
        }
    }

    /**
     * Returns the UsageStatsManager system service for the given context.
     */
    private UsageStatsManager getUsageStatsManager(Context ctx) {
        return (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Set once a load finding no usage data has opened the usage-access settings;
     * setUserVisibleHint and onResume clear it, so each return to the page may open the settings
     * again.
     */
    private boolean open_setting = false;

    /**
     * Turns the past week's usage statistics into RunningAppProcessInfo objects whose processName
     * is the package name, with other fields left at their defaults. The result lists packages
     * used within the week, whether or not they are running now.
     */
    private List<ActivityManager.RunningAppProcessInfo> getUsageStatsList(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = new ArrayList<>();
        UsageStatsManager usm = getUsageStatsManager(context);
        Calendar cal = Calendar.getInstance();
        long endTime = cal.getTimeInMillis();
        // The range runs from one week before now up to now and is queried in weekly buckets.
        cal.add(Calendar.WEEK_OF_MONTH, -1);
        long startTime = cal.getTimeInMillis();
        Log.e(TAG, "Range start:" + ConstantData.dateFormat.format(startTime));
        Log.e(TAG, "Range end:" + ConstantData.dateFormat.format(endTime));
        // Without usage access, queryUsageStats returns an empty list, which callers take as the
        // cue to open the settings screen.
        List<UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, startTime, endTime);
        if (usageStatsList != null) {
            SortedMap<Long, UsageStats> sortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : usageStatsList) {
                // The map is keyed by last-use time, so stats sharing a time overwrite each other;
                // it only feeds the emptiness check below, and either way the collected list is
                // returned.
                sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                try {
                    String packageName = usageStats.getPackageName();
                    // Each stat with a package name adds one entry, so a package that appears in
                    // several stats is added more than once.
                    if (packageName != null) {
                        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
                        appProcessInfo.processName = packageName;
                        runningAppProcessInfos.add(appProcessInfo);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }

            }
            if (sortedMap.isEmpty()) {
                return runningAppProcessInfos;
            }
        }
        return runningAppProcessInfos;
    }

    /**
     * Resolves each running service's package to a label, falling back to "(unknown)", and logs
     * the label, package name and system flag for packages that are not system apps; nothing is
     * returned or stored.
     */
    private void get_RunningServiceInfo() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String str_package_name = service.service.getPackageName();
            if (str_package_name != null) {
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = pack_manger.getApplicationInfo(str_package_name, 0);
                } catch (final PackageManager.NameNotFoundException e) {
                }
                // A failed lookup leaves applicationInfo null, which selects the "(unknown)"
                // label.
                final String applicationName = (String) (applicationInfo != null ? pack_manger.getApplicationLabel(applicationInfo) : "(unknown)");
                boolean system_app;
                try {
                    PackageInfo packageInfo = pack_manger.getPackageInfo(str_package_name, 0);
                    system_app = isSystemPackage(packageInfo);
                    if (!system_app) {
                        Log.e("applicationName", "" + applicationName);
                        Log.e("str_package_name", "" + str_package_name);
                        Log.e("pkg_info", "" + system_app);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns true when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
