/*
 * Keeps a weighted table of treasure items and draws one item id at random by weight. refresh asks
 * TreasureService for a config and downloads its JSON URL on an io thread into the app's private
 * config directory. It then parses that file into mConfigList; on any failure it reloads whatever
 * cache is on disk, or a built-in table. rollTreasure reads mConfigList under the same object
 * lock, and until a refresh has filled it, each call falls back to the disk cache or the built-in
 * table.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.ConfigInfo;
import com.daltedex.smartdialer.retrofit.model.NetworkRequestError;
import com.daltedex.smartdialer.retrofit.model.TreasureConfigItem;
import com.daltedex.smartdialer.retrofit.model.UnwrapTransformer;
import com.daltedex.smartdialer.retrofit.service.TreasureService;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TreasureHelper {

    private static final String TAG = "TreasureHelper";
    private static final String fileName = "treasure_config.json";
    /**
     * Resolved once when the class loads, so the application context must already exist;
     * Context.getDir creates the directory if it is absent.
     */
    private static final String fileSaveDir = TPApplication.getAppContext()
            .getDir("config", Context.MODE_PRIVATE).getAbsolutePath();

    /**
     * Guarded by this object's lock and empty until a refresh callback fills it, which is what
     * sends rollTreasure to its fallback.
     */
    private List<TreasureConfigItem> mConfigList = new ArrayList<>();

    /**
     * Returns false on a URL that cannot be built, an HTTP error status or any I/O error. A true
     * result means the body was fully written to dir/fileName.
     */
    private boolean downloadFileSync(String url, String dir, String fileName) {
        TLog.i(TAG, "url is : " + url);
        //设置请求参数
        File outputDir = new File(dir);
        if (!outputDir.exists()) {
            boolean mkdirResult = outputDir.mkdir();
            TLog.i(TAG, "download file mkdir result :" + mkdirResult);
        }
        Request.Builder builder;
        Request request;
        try {
            builder = new Request.Builder();
            builder.url(url);

            request = builder.build();
        } catch(IllegalArgumentException | NullPointerException e) {
            TLog.e(TAG, e.getMessage());
            return false;
        }

        // execute below blocks the current thread, which is why refresh calls this only on the io
        // scheduler.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Call call = okHttpClient.newCall(request);
        // Written beside the cache and renamed over it only when complete, so a failure keeps the
        // last good cache.
        File part = new File(dir, fileName + ".part");
        // The .part file is opened before the status check, so an HTTP error also creates it and
        // the catch deletes it; both resources close however the block ends.
        try (Response response = call.execute(); FileOutputStream fos = new FileOutputStream(part)) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long totalSize = response.body().contentLength();
            TLog.i(TAG, "file total size is : " + totalSize);
            long currentSize = 0;
            int len = 0;
            byte[] buffer = new byte[1024];
            InputStream inputStream = response.body().byteStream();
            while((len = inputStream.read(buffer)) != -1) {
                currentSize += len;
                fos.write(buffer, 0, len);
                TLog.d(TAG, "progress is : " + 1.0f * currentSize / totalSize * 100);
            }
            fos.flush();
        } catch(IOException e) {
            TLog.e(TAG, "download error : " + e.getMessage());
            e.printStackTrace();
            TLog.printStackTrace(e);
            // drop the partially written file
            boolean deleteResult = part.delete();
            TLog.i(TAG, "deleteResult is : " + deleteResult);
            return false;
        }
        // If the rename returns false, the old cache is left in place and the .part file stays.
        return part.renameTo(new File(dir, fileName));
    }

    /**
     * Weights are percentages that sum to 100, so rollTreasure's scaling by 100 turns them into
     * 10000 integer units.
     */
    private List<TreasureConfigItem> genLocalConfigs() {
        TLog.i(TAG, "genLocalConfigs called.");
        List<TreasureConfigItem> result = new ArrayList<>();
        result.add(new TreasureConfigItem(1004, 0.01f));
        result.add(new TreasureConfigItem(1008, 0.01f));
        result.add(new TreasureConfigItem(1007, 0.08f));
        result.add(new TreasureConfigItem(1005, 5f));
        result.add(new TreasureConfigItem(1006, 5f));
        result.add(new TreasureConfigItem(1003, 12f));
        result.add(new TreasureConfigItem(1002, 23f));
        result.add(new TreasureConfigItem(1001, 54.9f));
        return result;
    }

    /**
     * Never returns null. A missing, unreadable or malformed file yields the built-in table, and
     * so does an empty file.
     */
    private List<TreasureConfigItem> loadConfigInfoFromLocal() {
        List<TreasureConfigItem> result = new ArrayList<>();
        File configFile = new File(fileSaveDir, fileName);
        String jsonString;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            FileInputStream fis = new FileInputStream(configFile);
            inputStreamReader = new InputStreamReader(fis, StandardCharsets.UTF_8);
            reader = new BufferedReader(inputStreamReader);
            // readLine drops line breaks and the lines are joined directly, which JSON tolerates
            // because whitespace between tokens is optional.
            while((line = reader.readLine()) != null) {
                sb.append(line);
            }
            //配置文件json字符串
            jsonString = sb.toString();
            TLog.i(TAG, "json = %s", jsonString);

            // A zero-byte download still renames successfully, so this check is what turns it into
            // the built-in table.
            if (!TextUtils.isEmpty(jsonString)) {
                //解析
                Type type = new TypeToken<ArrayList<TreasureConfigItem>>() {
                }.getType();
                ArrayList<TreasureConfigItem> treasureConfigs = new Gson().fromJson(jsonString, type);
                TLog.i(TAG, "read from local cache file.");
                result.addAll(treasureConfigs);
            } else {
                result.addAll(genLocalConfigs());
            }
        } catch(IOException | JsonParseException e) {
            TLog.printStackTrace(e);
            result.addAll(genLocalConfigs());
        } finally {
            // Closing the BufferedReader also closes the reader and stream beneath it; if the
            // FileInputStream constructor threw, reader is still null and nothing was opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    TLog.printStackTrace(closeError);
                }
            }
        }
        return result;
    }

    /**
     * Runs on the io scheduler, so mConfigList is replaced off the calling thread, under the lock
     * rollTreasure holds. Either outcome leaves the list sorted by ascending weight.
     */
    public void refresh() {
        TLog.i(TAG, "refresh called.");
        NetHandler.createService(TreasureService.class)
                .getTreasureConfig(AccountUtil.getAuthToken(), 0, "sheshou_zhuanpan")
                .compose(new UnwrapTransformer<>())
                .flatMap(new Func1<ConfigInfo, Observable<List<TreasureConfigItem>>>() {
                    @Override
                    public Observable<List<TreasureConfigItem>> call(ConfigInfo configInfo) {
                        // start to download the file.
                        boolean downloadResult = TreasureHelper.this
                                .downloadFileSync(configInfo.getJsonUrl(), fileSaveDir, fileName);
                        // The freshly renamed file is parsed from disk, so a malformed download
                        // yields the built-in table here rather than an error.
                        if (downloadResult) {
                            List<TreasureConfigItem> treasureConfigItems = loadConfigInfoFromLocal();
                            return Observable.just(treasureConfigItems);
                        } else {
                            // Sends the chain to the error callback below, which falls back to the
                            // existing cache.
                            return Observable.error(new NetworkRequestError(4004,
                                    "\u914d\u7f6e\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25"));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<TreasureConfigItem>>() {
                    @Override
                    public void call(List<TreasureConfigItem> treasureConfigItems) {
                        // Same monitor as the synchronized rollTreasure, so a roll never sees the
                        // list half cleared.
                        synchronized (TreasureHelper.this) {
                            mConfigList.clear();
                            mConfigList.addAll(treasureConfigItems);
                            // Collections.sort is stable, so items of equal weight, such as 1005
                            // and 1006 in the built-in table, keep their file order.
                            Collections.sort(mConfigList, new Comparator<TreasureConfigItem>() {
                                @Override
                                public int compare(TreasureConfigItem o1, TreasureConfigItem o2) {
                                    return Float.compare(o1.getProbability(), o2.getProbability());
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        TLog.i(TAG, "refresh error : %s", throwable.getMessage());
                        synchronized (TreasureHelper.this) {
                            mConfigList.clear();
                            // Reloads the last good download if one exists, else the built-in
                            // table.
                            mConfigList.addAll(loadConfigInfoFromLocal());
                            Collections.sort(mConfigList, new Comparator<TreasureConfigItem>() {
                                @Override
                                public int compare(TreasureConfigItem o1, TreasureConfigItem o2) {
                                    return Float.compare(o1.getProbability(), o2.getProbability());
                                }
                            });
                        }
                    }
                });
    }

    public synchronized int rollTreasure() {
        List<TreasureConfigItem> items = new ArrayList<>();
        // Before any refresh, the fallback table is used in file order, unsorted; order changes
        // only which number maps to which item, not the odds.
        if (mConfigList != null && !mConfigList.isEmpty()) {
            items.addAll(mConfigList);
        } else {
            items.addAll(loadConfigInfoFromLocal());
        }

        // Scaling by 100 makes 0.01 one unit; compound += on an int narrows each float sum back to
        // int.
        int totalProbability = 0;
        for (TreasureConfigItem item : items) {
            totalProbability += item.getProbability() * 100;
        }

        // nextInt requires a total above zero and returns 0 to total-1, which is 0 to 9999 for the
        // built-in table.
        int randInt = new Random().nextInt(totalProbability);
        // Walks cumulative slots: in built-in order, randInt 150 passes 1004 (1 unit), 1008 (1)
        // and 1007 (8), leaving about 140, and lands in 1005's 500-unit slot.
        for (int i = 0; i < items.size(); i++) {
            if (randInt < items.get(i).getProbability() * 100) {
                return items.get(i).getId();
            }
            randInt -= items.get(i).getProbability() * 100;
        }

        // -1 means no slot matched.
        return -1;
    }
}
