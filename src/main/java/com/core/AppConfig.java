/*
 * Holds the app's remote configuration as one shared, mutable object and fills it from a JSON
 * document. loadConfig builds a cache key from the package name and version code, reads the JSON
 * from the plain cache or, failing that, from the secure copy, and hands it to applyConfig.
 * applyConfig copies scalar settings, domains, promoted apps, ad layouts and payment data into
 * public fields that ServerSync and ServerSyncRequest read and overwrite later. appIdsByType is
 * filled separately, by ServerSync, through addAppId as app images are found in the cache.
 */
package com.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Pair;
import android.util.SparseArray;

import com.core.common.SdkCache;
import com.core.common.SdkEnv;
import com.core.common.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The Application Config
 * 
 * @category Application Config
 * 
 */
public final class AppConfig {

    /**
     * Shared instance used by ServerSync and ServerSyncRequest; the constructor is still public,
     * so separate instances can exist.
     */
    private static final AppConfig instance = new AppConfig();
    
    public static AppConfig getInstance() {
        return instance;
    }
    
    public AppConfig() {
        this.appIdsByType = new SparseArray<ArrayList<Integer>>();
        this.moreAppIds = new ArrayList<Integer>();
        this.bannerAds = new ConcurrentHashMap<String, ArrayList<Pair<String, String>>>();
        this.videoAds = new ConcurrentHashMap<String, ArrayList<Pair<String, String>>>();
        this.fullscreenAds = new ConcurrentHashMap<String, ArrayList<Pair<String, String>>>();
        this.nativeAds = new ConcurrentHashMap<String, AdPosConfig>();
        this.adPositions = new HashMap<String, String>();
        this.domains = new ArrayList<String>();
        this.apps = new SparseArray<AppConfig.AppInfo>();
    }
    /*
     * app ids grouped by type
     */
    public SparseArray<ArrayList<Integer>> appIdsByType;
    /*
     * ids of the "more" apps
     */
    public ArrayList<Integer> moreAppIds;
    
    /**
     * Banner Ads
     */
    public ConcurrentHashMap<String, ArrayList<Pair<String, String>>> bannerAds;
  
    /*
     * Video Ads
     */
    public ConcurrentHashMap<String, ArrayList<Pair<String, String>>> videoAds;
    
    /*
     * Fullscreen Ads
     */
    public ConcurrentHashMap<String, ArrayList<Pair<String, String>>> fullscreenAds;
    
    /*
     * Native Ads
     */
    public ConcurrentHashMap<String, AdPosConfig> nativeAds;
    
    /**
     * Position name to its string value from ads.adpos; cleared and refilled only when a config
     * contains an ads section.
     */
    public HashMap<String, String> adPositions;

    /**
     * Missing values default to appId 0, apiVersion 4 and pubVersion 1; ServerSyncRequest accepts
     * a server config only when its v_api equals apiVersion.
     */
    public int appId;
    public int apiVersion;
    public int pubVersion;

    public String share;
    public String uid;
    /**
     * Text of the config's data object; when a later config has no data object, the earlier text
     * is kept.
     */
    public String data;

    /**
     * Set by loadConfig, and being non-null keeps loadConfig from running again; ServerSyncRequest
     * saves accepted server configs under this key.
     */
    String configKey;

    /**
     * Holds the trimmed entries of the domain string in reverse order.
     */
    public ArrayList<String> domains;
    /**
     * Promoted apps keyed by their numeric JSON key, limited to packages that are not installed.
     */
    public SparseArray<AppInfo> apps;
    /**
     * Assigned only in loadConfig, so it holds the locally loaded object and not later server
     * updates.
     */
    public JSONObject json;

    public TrackConfig track;
    public PaymentConfig payment;
    public SnsConfig sns;

    /**
     * Synchronized because ServerSync calls it from its sync thread and from download callbacks.
     * ServerSync uses type 1 for covers, 2 for banners and 3 for icons. Repeated ids are added
     * again.
     */
    public final synchronized void addAppId(int type, int appId) {
        ArrayList<Integer> appIds = this.appIdsByType.get(type);
        if (appIds == null) {
            appIds = new ArrayList<Integer>();
            this.appIdsByType.put(type, appIds);
        }
        appIds.add(appId);
    }
    
    /**
     * Returns null, not an empty list, when no id of that type has been added.
     */
    public final ArrayList<Integer> getAppIds(int type){
        return appIdsByType.get(type);
    }
    
    public final int countAppIds(int type){
        ArrayList<Integer> appIds = this.appIdsByType.get(type);
        return appIds == null ? 0 : appIds.size();
    }
    
    /**
     * Runs only once per instance, because configKey stays set afterwards. It must run before
     * ServerSync.startSync, or domains and apps are still empty.
     */
    public final void loadConfig(Context ctx) {
        if (configKey == null) {
            SdkEnv env = SdkEnv.env();
            // The key hashes the prefix, the package name and the version code, so a new app
            // version starts with a different key and cache entry.
            configKey = SdkEnv.md5("config_" + env.packageName + env.versionCode);

            SdkLog.log("config file: " + configKey);

            final String configData;
            if (SdkCache.cache().has(configKey, false)) {
                configData = SdkCache.cache().readText(configKey, false, false);
            } else {
                configData = null;
            }

            // On success the parsed object goes into the field; the name json in the catch block
            // and at the applyConfig call also refers to this field.
            try {
                JSONObject json = new JSONObject(configData);
                this.json = json;
                SdkLog.log("Config#read from cache success");
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Falls back to the secure copy (logged as the asset) and writes its bytes to
                    // the plain cache under the same key, so the next load finds it there.
                    final String data = SdkCache.cache().readSecureText(configKey, true, false);
                    SdkCache.cache().cache(configKey, data.getBytes(), false);
                    json = new JSONObject(data);
                    this.json = json;
                    SdkLog.log("Config#read from asset success");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Both sources failed, so applyConfig gets null and returns without changing
                    // anything.
                    json = null;
                }
            }
            
            applyConfig(ctx, json);
        }
    }
    
    /**
     * Also called by ServerSyncRequest with a server response. Lists and maps are cleared before
     * they are refilled. data, sns and the ad maps are kept when their section is missing.
     */
    final void applyConfig(Context ctx, JSONObject json) {
        if (json == null)
            return;
        
        this.apiVersion = json.optInt("v_api", 4);
        this.pubVersion = json.optInt("v_pub", 1);
        this.appId = json.optInt("appid", 0);
        this.share = json.optString("share");
        this.uid = json.optString("uid", "0");
        this.track = new TrackConfig(json.optJSONObject("track"));
        this.payment = new PaymentConfig(json.optJSONObject("payment"));

        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.data = data.toString();
        }

        // For example, "a.com, b.com" becomes [b.com, a.com]; optString returns "" for a missing
        // key, which leaves the list empty.
        String domain = json.optString("domain");
        this.domains.clear();
        if (!domain.isEmpty()) {
            String[] domains = domain.split(",");
            for (int i = domains.length - 1; i >= 0; i--) {
                this.domains.add(domains[i].trim());
            }
        }
        
        this.apps.clear();
        
        JSONObject apps = json.optJSONObject("apps");
        if (apps != null) {
            // A key that is not numeric or an entry that is not an object throws; the catch skips
            // only that app.
            Iterator<String> iter = apps.keys();
            PackageManager pm = ctx.getPackageManager();
            while (iter.hasNext()) {
                try {
                    String key = iter.next();
                    AppInfo ai = new AppInfo();
                    JSONObject app = apps.getJSONObject(key);
                    ai.name = app.optString("name");
                    ai.summary = app.optString("summary");
                    ai.packageName = app.optString("package");
                    ai.icon = app.optString("icon");
                    ai.banner = app.optString("banner");
                    ai.cover = app.optString("cover");
                    ai.desc = app.optString("desc");
                    ai.url = app.optString("url");
                    ai.action = app.optString("action");
                    ai.appId = app.optInt("appid");
                    // Installed apps are dropped here, so every later lookup by id sees only
                    // uninstalled apps.
                    if (ai.isNotInstalled(pm)) {
                        this.apps.put(Integer.parseInt(key), ai);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        // Only ids that are present in apps survive, so ServerSync can look each one up. For
        // example, "3, 7, x" with app 7 installed gives [3]: 7 is missing from apps and "x" fails
        // to parse.
        String more = json.optString("more");
        this.moreAppIds.clear();
        if(more != null){
            String [] moreParts = more.split(",");
            for(String m : moreParts){
                m = m.trim();
                try{
                    int id = Integer.parseInt(m);
                    if(this.apps.get(id) != null){
                        this.moreAppIds.add(id);
                    }
                }catch(Exception e){}
            }
        }
        
        // Without an ads section, the existing positions and ad maps are left as they were.
        JSONObject ads = json.optJSONObject("ads");
        if(ads != null){
            JSONObject obj = ads.optJSONObject("adpos");
            adPositions.clear();
            SdkLog.log("Config#obj "+obj);
            if(obj != null){
                Iterator<String> iter = obj.keys();
                while(iter.hasNext()){
                    String key = iter.next();
                    SdkLog.log("Config#adpos "+key);
                    adPositions.put(key, obj.optString(key));
                }
            }
            this.parseNativeAds(ads.optJSONObject("native"));
            this.parseAdMap(ads.optJSONObject("banner"), bannerAds);
            this.parseAdMap(ads.optJSONObject("full"), fullscreenAds);
            this.parseAdMap(ads.optJSONObject("video"), videoAds);
        }
        
        // sns is replaced only when the key is present; otherwise the previous SnsConfig stays.
        if(json.has("sns")){
            this.sns = new SnsConfig(json.optJSONObject("sns"));
        }
    }
    
    /**
     * Returns "{}" until a config with a data object has been applied.
     */
    public final String getData() {
        return data == null ? "{}" : data;
    }
    
    /**
     * Each position becomes a list of (key, string value) pairs in the order the iterator yields
     * them. For example, {"home":{"a":"x","b":"y"}} gives home to [(a,x),(b,y)].
     */
    private static void parseAdMap(JSONObject ads, ConcurrentHashMap<String, ArrayList<Pair<String, String>>> adList){
        adList.clear();
        if(ads != null){
            Iterator<String> iter = ads.keys();
            while(iter.hasNext()){
                String key = iter.next();
                JSONObject obj = ads.optJSONObject(key);
                Iterator<String> iter2 = obj.keys();
                ArrayList<Pair<String, String>> providers = new ArrayList<Pair<String,String>>();
                while(iter2.hasNext()){
                    String k1 = iter2.next();
                    providers.add(new Pair<String, String>(k1, obj.optString(k1)));
                }
                adList.put(key, providers);
            }
        }
    }
    
    /**
     * Each position object gives one AdPosConfig. max_count defaults to 1, hide defaults to 0, and
     * greenStyle is true only when green_style equals 1.
     */
    private void parseNativeAds(JSONObject ads){
        this.nativeAds.clear();
        if(ads != null){
            //loop all positions
            Iterator<String> iter = ads.keys();
            while(iter.hasNext()){
                final String adp = iter.next();
                JSONObject obj = ads.optJSONObject(adp);
                if(obj != null){
                    AdPosConfig adc = new AdPosConfig();
                    adc.maxCount = obj.optInt("max_count", 1);
                    adc.greenStyle = obj.optInt("green_style", 0) == 1;
                    adc.order = obj.optString("order");
                    adc.hide = obj.optInt("hide");
                    // Settings and slots share one object, so only child values that are objects
                    // become slots; max_count, order and the other scalars are skipped, because
                    // optJSONObject returns null for them.
                    Iterator<String> ids = obj.keys();
                    //loop slot ids
                    while(ids.hasNext()){
                        final String sid = ids.next();
                        JSONObject slot = obj.optJSONObject(sid);
                        if(slot != null){
                            AdPosConfig.AdSlot as = new AdPosConfig.AdSlot(sid);
                            as.id = slot.optString("id");
                            as.count = slot.optInt("count");
                            as.width = slot.optInt("width");
                            as.height = slot.optInt("height");
                            as.slotId = slot.optString("slotid");
                            adc.slots.add(as);
                        }
                    }
                    this.nativeAds.put(adp, adc);
                }
            }
        }
    }

    public static final class SnsConfig {

        public String api;
        public String inviteUrl;
        public String invitePreviewUrl;
        public String likeUrl;
        public String leaderBoardUrl;

        public SnsConfig(JSONObject js) {
            this.api = js.optString("api");
            this.inviteUrl = js.optString("invite_url");
            this.invitePreviewUrl = js.optString("invite_preview_url");
            this.likeUrl = js.optString("like_url");
            this.leaderBoardUrl = js.optString("leader_board_url");
        }
    }

    public static final class AppInfo {

        public String action;
        public String name;
        public String summary;
        public String packageName;
        public String icon;
        public String banner;
        public String cover;
        public String desc;
        public String url;
        public int appId;

        /**
         * getPackageInfo throws when the package is unknown; any exception, including a null
         * package name, counts as not installed.
         */
        public final boolean isNotInstalled(PackageManager pm) {
            try {
                pm.getPackageInfo(packageName, 0);
                return false;
            } catch (Exception e) {
                return true;
            }
        }

        public final String getLink() {
            return url != null && url.trim().length() > 5 ? url : packageName;
        }
    }

    public static final class TrackConfig {
        public String api;
        public String id;

        /**
         * A null object leaves api and id null instead of throwing.
         */
        public TrackConfig(JSONObject js) {
            if (js != null) {
                this.api = js.optString("api");
                this.id = js.optString("id");
            }
        }
    }
    
    public static final class PaymentConfig{
        public String providerName;
        public String key;
        public HashMap<String, PaymentFee> fees;
        
        /**
         * fees is created before the try, so a missing or malformed payment section leaves an
         * empty map instead of a null one.
         */
        public PaymentConfig(JSONObject js){
            this.fees = new HashMap<String, PaymentFee>(6);
            try{
                Iterator<String> iter = js.keys();
                // The provider is whichever key the iterator yields first; any other providers are
                // ignored.
                providerName = iter.next();
                JSONObject pro = js.optJSONObject(providerName);
                this.key = pro.optString("key");
                iter = pro.keys();
                while(iter.hasNext()){
                    String key = iter.next();
                    JSONObject fee = pro.optJSONObject(key);
                    // Only object-valued children become fees, so the provider's "key" string is
                    // skipped. For example, {"p":{"key":"k","f1":{"feename":"n","repeat":1}}}
                    // gives one repeatable fee f1.
                    if(fee != null){
                        PaymentFee pfe = new PaymentFee();
                        pfe.feeName = fee.optString("feename");
                        pfe.repeatable = fee.optInt("repeat") == 1;
                        this.fees.put(key, pfe);
                        SdkLog.log("Payment#fee "+key+" feename "+pfe.feeName);
                    }
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        
        public static final class PaymentFee{
            public String feeName;
            public boolean repeatable;
        }
    }
    
    public static final class AdPosConfig {
        public int maxCount, hide;
        public boolean greenStyle;
        public String order;
        public ArrayList<AdSlot> slots;
        
        public AdPosConfig(){
            slots = new ArrayList<AdPosConfig.AdSlot>();
        }
        
        public static final class AdSlot {
            /**
             * Local Ad ID Key
             */
            public String key;
            public String id;
            public int count;
            public int width, height;
            public String slotId;
            
            /**
             * key is the JSON property name of the slot inside its position object, which is
             * separate from the id field.
             */
            public AdSlot(String key){
                this.key = key;
            }
        }
    }
}
