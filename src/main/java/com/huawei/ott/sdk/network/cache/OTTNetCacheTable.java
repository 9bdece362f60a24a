/*
 * Keeps a two-level cache of HTTP response content for each profile: each profile has a memory
 * table and a disk table under tableDir plus the profile name. load() turns each subdirectory into
 * a profile section and sets status to running. switchProfile() then binds the current profile and
 * policy key in curBound. read() and write() act only on that bound profile, and the URL policy's
 * mode picks the table (1 memory, 2 disk). diskSize and memSize are totals over all sections;
 * write() checks them against the global maxima, recycling whole profiles and then URLs before
 * refusing. historyBound maps each profile to its last policy key, and recycling uses it to choose
 * which profiles to drop.
 */
package com.huawei.ott.sdk.network.cache;

import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpResponse;
import com.huawei.ott.sdk.network.tokenbucket.OTTNetTokenPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OTTNetCacheTable {
    /**
     * load() moves status from initializing to running; isNormal() and description() read it.
     */
    public interface OTTNetCacheTableStatus {
        int OTTNETCACHE_INITIALIZING = 0;
        int OTTNETCACHE_RUNNING = 1;
    }

    public String tableDir;
    public int status;
    /**
     * Keyed by profile name. read(), load() and description() use it without taking the object
     * lock.
     */
    public Map<String, OTTNetCacheSection> table;
    /**
     * Sum of every section's disk table size. It is either rebuilt by a full rescan or adjusted by
     * before/after deltas in the clear methods.
     */
    public int diskSize;
    /**
     * Sum of every section's memory table size. switchProfile() resets it to zero after emptying
     * the previous profile's memory table.
     */
    public int memSize;
    /**
     * Profile to policy-key record. A profile with no entry, or with a key no longer known to the
     * policy cache, is treated as removable by the recycle methods.
     */
    public OTTNetCacheRecord historyBound;
    /**
     * The profile and policy key in use. Its valide() check gates read() and write().
     */
    public OTTNetCacheBound curBound;

    public final String TAG = OTTNetCacheTable.class.getSimpleName();

    /**
     * Pairs one profile's memory table with its disk table, which is rooted at the directory
     * given.
     */
    public class OTTNetCacheSection {
        public OTTURLCacheTable memTable;
        public OTTURLDIskCacheTable diskTable;

        public OTTNetCacheSection(String dir) {
            memTable = new OTTURLCacheTable();
            diskTable = new OTTURLDIskCacheTable(dir);
        }
    }

    /**
     * With this constructor tableDir and historyBound are left unset, and no history is read.
     */
    public OTTNetCacheTable() {
        status = OTTNetCacheTableStatus.OTTNETCACHE_INITIALIZING;
        diskSize = 0;
        memSize = 0;
        table = new ConcurrentHashMap<String, OTTNetCacheSection>();
        curBound = new OTTNetCacheBound();
    }

    public OTTNetCacheTable(String tableDir) {
        this.tableDir = tableDir;
        // Adds a trailing slash so that tableDir + profile forms a child path; for example "cache"
        // becomes "cache/". A null or empty path is left unchanged.
        if ((this.tableDir != null) && (this.tableDir.length() != 0)) {
            if (!this.tableDir.endsWith("/")) {
                this.tableDir += "/";
            }

        }
        this.status = OTTNetCacheTableStatus.OTTNETCACHE_INITIALIZING;
        diskSize = 0;
        memSize = 0;
        table = new ConcurrentHashMap<String, OTTNetCacheSection>();
        curBound = new OTTNetCacheBound();
        // This uses the constructor parameter, which shadows the field, so the record gets the
        // path as passed, without the added slash.
        historyBound = new OTTNetCacheRecord(tableDir);

        long ret = historyBound.read();
        // A non-zero read result is only logged. Construction carries on with whatever history was
        // read.
        if (ret != 0L) {
            DebugLog.error(TAG, "%historybound retcode = " + ret);
        }
    }

    /* mode 1: memory cache, mode 2: disk cache */
    public int checkCapacity(OTTProfileCachePolicy policy, OTTProfileCachePolicy.OTTURLCachePolicy curPolicy, int datasize) {

        // Routes the check by storage mode. Any mode other than 1 or 2 returns 1000019 without
        // touching the totals.
        if (curPolicy.mode == 1) {
            return checkMemCapacity(datasize);
        } else if (curPolicy.mode == 2) {
            return checkDiskCapacity(datasize);
        } else {
            return 1000019;
        }
    }

    /**
     * Escalates only as far as needed: return 0 if the data fits, else drop excess profiles and
     * check again, else trim disk URLs and check once more. Example with maxSize 100, diskSize 90
     * and datasize 20: 110 exceeds the limit, so recycleProfiles runs. If that leaves diskSize at
     * 70, then 70 + 20 = 90 fits and 0 is returned.
     */
    public int checkDiskCapacity(int datasize) {
        /* 获取磁盘最大值，超过最大值，拒绝存放cache  */
        int maxSize = OTTNetCachePolicy.getInstance().getGlobalPolicy().getMaxDiskSize();
        DebugLog.debug(TAG, "The max size of cache in disk is " + maxSize);
        if (this.diskSize + datasize <= maxSize) {
            return 0;
        }

        /*清理文件夹*/
        int ret = recycleProfiles();
        if (0 != ret) {
            return -1;
        }

        if (this.diskSize + datasize <= maxSize) {
            return 0;
        }

        /*清理磁盘空间*/
        ret = recycleUrls(true);
        if (0 != ret) {
            DebugLog.error("recycleUrls is failed ,retCode=" + ret);
        }

        if (this.diskSize + datasize > maxSize) {
            DebugLog.debug(TAG, "The cache in disk is up to max size , cannot write data!");
            return 1000030;
        }

        return 0;

    }

    /**
     * Memory pressure only trims URLs inside the memory tables; it never removes whole profiles
     * first as the disk path does.
     */
    public int checkMemCapacity(int datasize) {
        /*获取内存阈值*/
        int maxSize = OTTNetCachePolicy.getInstance().getGlobalPolicy().getMaxMemSize();
        if (this.memSize + datasize <= maxSize) {
            return 0;
        }

        /* 内存不足，则需要清理内存  */
        int ret = recycleUrls(false);
        if (0 != ret) {
            DebugLog.error(TAG, "recycleUrls retCode=" + ret);
        }

        /*清理内存之后，再判断一次*/
        if (this.memSize + datasize > maxSize) {
            return 1000030;
        }

        return 0;

    }

    /**
     * A null or empty profile does nothing. A valid profile with a null or empty URL clears the
     * whole profile, and two non-empty values clear just that URL.
     */
    public synchronized void clear(String profile, String url) {
        DebugLog.debug(TAG, "Enter [clear]");

        if ((profile == null) || (url == null) || (profile.length() == 0) || (url.length() == 0)) {
            if ((profile == null) || (profile.length() == 0)) {
                return;
            }

            clearProfile(profile);
            return;
        }

        clearUrl(profile, url);
    }

    /**
     * profile must be non-null because equals is called on it. The history entry of the currently
     * bound profile is kept so the binding survives, while other profiles lose theirs.
     */
    public synchronized void clearProfile(String profile) {
        DebugLog.debug(TAG, "Enter [clearProfile] profile = " + profile);
        if (!profile.equals(curBound.profile)) {
            this.historyBound.delValue(profile);
        }

        if (!this.table.containsKey(profile)) {
            return;
        }

        // Both totals are reduced by the section's sizes before the section leaves the map,
        // because afterwards they can no longer be measured.
        memSize -= table.get(profile).memTable.getTableSize();
        diskSize -= table.get(profile).diskTable.getTableSize();
        DebugLog.debug(TAG, "%Enter [clearProfile] profile = " + profile + "release memSize= " + this.memSize);
        table.remove(profile);

    }

    /**
     * Rather than rescanning every profile, this measures the section before and after clearing
     * and applies the difference. For example, a disk table at 500 before and 380 after lowers
     * diskSize by 120.
     */
    public synchronized void clearUrl(String profile, String url) {
        DebugLog.debug(TAG, "Enter [clearUrl] profile = " + profile + ", url= " + url);

        if (!this.table.containsKey(profile)) {
            return;
        }

        int originDiskSize = table.get(profile).diskTable.getTableSize();
        int origineMemSize = table.get(profile).memTable.getTableSize();

        DebugLog.debug(TAG, "%Enter [clearUrl] profile = " + profile + "release origin memSize= " + origineMemSize
                + ",release origin diskSize=" + originDiskSize);

        this.table.get(profile).memTable.clearUrl(url);
        this.table.get(profile).diskTable.clearUrl(url);

        DebugLog.debug(TAG, "%Enter [clearUrl] profile = " + profile + "after release , memTablesize="
                + table.get(profile).memTable.getTableSize() + "disktablesize="
                + table.get(profile).diskTable.getTableSize());
        this.diskSize -= originDiskSize;
        this.diskSize += table.get(profile).diskTable.getTableSize();
        this.memSize -= origineMemSize;
        this.memSize += table.get(profile).memTable.getTableSize();
    }

    /**
     * urlArray must be non-null, since its size is read before any other check. Each URL gets the
     * same before/after delta update as clearUrl.
     */
    public synchronized void clearUrls(String profile, ArrayList<String> urlArray) {
        DebugLog.debug(TAG, "Enter [clearUrls] profile = " + profile + ",urlArray.count=%d" + urlArray.size());
        if (urlArray.size() == 0) {
            return;
        }

        if (!this.table.containsKey(profile)) {
            return;
        }

        DebugLog.debug(TAG, "%Enter [clearUrl] profile = " + profile + "release origin memSize= " + this.memSize);
        for (int i = 0; i <= urlArray.size() - 1; i++) {
            DebugLog.debug(TAG,
                    "%Enter [clearUrl] profile = " + profile + ",url=" + urlArray.get(i) + " will be cleaned");

            int originDiskSize = table.get(profile).diskTable.getTableSize();
            int origineMemSize = table.get(profile).memTable.getTableSize();

            this.table.get(profile).memTable.clearUrl(urlArray.get(i));
            this.table.get(profile).diskTable.clearUrl(urlArray.get(i));

            this.diskSize -= originDiskSize;
            this.diskSize += table.get(profile).diskTable.getTableSize();
            this.memSize -= origineMemSize;
            this.memSize += table.get(profile).memTable.getTableSize();
        }

        DebugLog.debug(TAG, "Enter [clearUrls] profile = " + profile + ", after release, memSize=" + this.memSize);

    }

    public void description() {
        // Logging only; it changes no state.
        long tablecount = table.size();

        String stStatus = "initializing";
        if (status == OTTNetCacheTableStatus.OTTNETCACHE_RUNNING) {
            stStatus = "running";
        }

        DebugLog.debug(TAG, "tableDir=" + this.tableDir + ", diskSize=" + this.diskSize + ", memSize=" + this.memSize
                + ", status=" + stStatus + ", tablecount=" + tablecount);

        if ((this.curBound.profile != null) && (this.curBound.profile.length() != 0)) {
            DebugLog.debug(TAG,
                    "curBound.profile=" + this.curBound.profile + ", curBound.policyKey=" + curBound.policyKey);
        }

        for (String profile : this.table.keySet()) {
            DebugLog.debug(TAG, "profile=" + profile + "in table");
        }

    }

    public int getDiskSize() {
        return this.diskSize;
    }

    public int getMemSize() {
        return this.memSize;
    }

    /**
     * True only after load() has finished, which also covers a missing or empty directory.
     */
    public boolean isNormal() {
        return (status == OTTNetCacheTableStatus.OTTNETCACHE_RUNNING);
    }

    /**
     * Each subdirectory of tableDir becomes a profile named after that directory, and plain files
     * are skipped. Only disk sizes are added; memory tables start empty. The sizes are added to
     * the current diskSize rather than replacing it.
     */
    public void load() {
        DebugLog.debug(TAG, "load profile directory from path =" + this.tableDir);
        File dirfile = new File(this.tableDir);
        File[] fileList = dirfile.listFiles();
        // listFiles() gives null for a missing or unreadable directory. This is treated like an
        // empty cache, and the table is still marked running.
        if ((fileList == null) || (fileList.length == 0)) {
            DebugLog.debug(TAG, "get Files InDirectory, file list may be null or zero-size ");
            this.status = OTTNetCacheTableStatus.OTTNETCACHE_RUNNING;
            return;
        }

        for (int i = 0; i <= (fileList.length - 1); i++) {
            if (!fileList[i].isFile()) {
                String profile = fileList[i].getName();
                String dir = this.tableDir + profile;
                
                OTTNetCacheSection ips = new OTTNetCacheSection(dir);
                DebugLog.debug(TAG, "profile = " + profile + ", load urls from path =" + dir);
                /*解析磁盘文件夹，取得disk中的文件列表*/
                ips.diskTable.load();
                this.table.put(profile, ips);
                this.diskSize += ips.diskTable.getTableSize();

            }
        }

        description();

        DebugLog.debug(TAG, "load success from path = " + this.tableDir);
        this.status = OTTNetCacheTableStatus.OTTNETCACHE_RUNNING;

    }

    /**
     * Checks run in order: a bound profile, its profile policy, the URL policy, then a section for
     * the profile. Each failure returns a fresh response carrying only a return code; on success
     * the chosen table builds the response.
     */
    public MsaHttpResponse read(String url, String digGstSeqNo, OTTNetTokenPolicy tokenPolicy, boolean overLimit) {
        MsaHttpResponse response = new MsaHttpResponse();

        if (!curBound.valide()) {
            DebugLog.error(TAG, "return code is 1000018msasdk should switch profile first!");
            response.setCacheDealReturnCode(1000018);
            return response;

        }

        OTTProfileCachePolicy policy = OTTNetCachePolicy.getInstance().getPolicy(this.curBound.policyKey);

        if (policy == null) {
            DebugLog.error(TAG, "return code is 1000008msasdk find no policy!");
            response.setCacheDealReturnCode(1000008);
            return response;

        }

        OTTProfileCachePolicy.OTTURLCachePolicy curPolicy = policy.getUrlPolicy(url);
        if (curPolicy == null) {
            DebugLog.error(TAG, "return code is 1000008msasdk find no urlpolicy!");
            response.setCacheDealReturnCode(1000008);
            return response;

        }
        // The token bucket is configured from the URL policy before the section lookup, so the
        // limits apply even when the profile has no cached section.
        tokenPolicy.setPolicy(curPolicy.tokenNumber, curPolicy.tokenRate, url);
        if (!this.table.containsKey(curBound.profile)) {
            DebugLog.error(TAG, "return code is 1000012msasdk find no profile!");
            response.setCacheDealReturnCode(1000012);
            return response;
        }

        OTTNetCacheSection curProfile = this.table.get(curBound.profile);
        if (curPolicy.mode == 1) {
            return curProfile.memTable.read(curPolicy, url, digGstSeqNo, overLimit);
        } else if (curPolicy.mode == 2) {
            return curProfile.diskTable.read(curPolicy, url, digGstSeqNo, overLimit);
        } else {
            DebugLog.error(
                    TAG,
                    "return code is 1000019"
                            + ", url = " + url + ", urlPolicy->mode="
                            + curPolicy.mode + ",  not in cache mode");
            response.setCacheDealReturnCode(1000019);
            return response;

        }
    }

    /**
     * Returns early when the profile count is within the global maximum. The bound profile is
     * never chosen. Chosen profiles are collected first, then removed together with their history
     * entries, and both totals are rebuilt from what remains.
     */
    public synchronized int recycleProfiles() {
        DebugLog.debug(TAG, "Enter [recycleProfiles]");

        int maxProCnt = OTTNetCachePolicy.getInstance().getGlobalPolicy().getMaxProCnt();
        int tableSize = this.table.size();

        ArrayList<String> recyleProArray = new ArrayList<String>();

        int curCnt = 0;
        if (tableSize <= maxProCnt) {
            return 0;
        }

        int needRecyleCnt = tableSize - maxProCnt;

        /*遍历内容中的所有profile的urltable*/
        for (String profile : this.table.keySet()) {

            /*如果profile和当前使用的相同，跳过*/
            if (profile.equals(this.curBound.profile)) {
                continue;
            }

            boolean bNeedAdjust = true;
            OTTProfileCachePolicy policy = null;

            /*historybound的policykey*/
            String policyKey = this.historyBound.getPolicyKey(profile);
            if (policyKey != null) {
                policy = OTTNetCachePolicy.getInstance().getPolicy(policyKey);
            }

            /*历史的policykey不存在policy中，可替换*/
            if ((policyKey != null) && (policy != null)) {
                bNeedAdjust = policy.replaceable;
            }

            // A profile is taken when its policy allows it (bNeedAdjust stays true unless a known
            // policy says not replaceable). A profile with no usable policy is taken even after
            // the quota is met, while replaceable ones are taken only below the quota. Example
            // with maxProCnt 3 and 5 profiles, so needRecyleCnt is 2: one with no history is taken
            // (curCnt 1), one replaceable is taken (curCnt 2), and further replaceable ones are
            // skipped.
            if (!((bNeedAdjust) && ((policy == null) || (curCnt < needRecyleCnt)))) {
                continue;
            }

            DebugLog.debug(TAG, "[recycleProfiles]profile =" + profile + " will be delete from cache ");
            recyleProArray.add(profile);
            ++curCnt;
        }

        for (int i = 0; i < recyleProArray.size(); i++) {
            this.table.remove(recyleProArray.get(i));
            this.historyBound.delValue(recyleProArray.get(i));
        }
        
        /*更新内存和磁盘大小*/
        this.diskSize = 0;
        this.memSize = 0;

        for (Map.Entry<String, OTTNetCacheSection> entry : table.entrySet()) {
            diskSize += entry.getValue().diskTable.getTableSize();
            memSize += entry.getValue().memTable.getTableSize();
        }

        description();

        return 0;
    }

    /**
     * Unlike recycleProfiles, this does not skip the bound profile. Any profile with no history
     * key or an unknown policy is removed whole, which drops both its tables even when only memory
     * space was requested.
     */
    public synchronized int recycleUrls(boolean bDiskCache) {
        DebugLog.debug(TAG, "Enter [recycleUrls]");

        ArrayList<String> recyleProArray = new ArrayList<String>();
        OTTProfileCachePolicy policy = null;

        /*遍历每一个profile，检查TableSize的大小是否超过配置的大小*/
        for (Map.Entry<String, OTTNetCacheSection> entry : table.entrySet()) {
            String profile = entry.getKey();
            /*取得历史的policykey值*/
            String policyKey = this.historyBound.getPolicyKey(profile);
            if (policyKey == null) {
                DebugLog.error(TAG, "[recycleUrls] profile =" + profile
                        + " can't find in historyBound, will be deleted from cache");
                recyleProArray.add(profile);
                continue;
            }

            policy = OTTNetCachePolicy.getInstance().getPolicy(policyKey);
            if (policy == null) {
                DebugLog.error(TAG, "[recycleUrls] policyKey = " + policyKey
                        + " can't find in policys, profile=" + profile + "%s will be deleted from cache");
                recyleProArray.add(profile);
                continue;

            }

            OTTNetCacheSection ns = entry.getValue();
            // Sections that keep their policy trim themselves by that policy, in the chosen tier
            // only.
            if (bDiskCache) {
                ns.diskTable.recycleSpace(policy);
            } else {
                ns.memTable.recycleSpace(policy);
            }

        }

        for (int i = 0; i <= recyleProArray.size() - 1; i++) {
            DebugLog.debug(TAG, "[recycleProfiles]profile =" + recyleProArray.get(i) + " will be delete from cache ");
            this.table.remove(recyleProArray.get(i));
            this.historyBound.delValue(recyleProArray.get(i));
        }

        // A full rescan is needed because recycleSpace and the removals change sizes that this
        // class cannot see.
        this.diskSize = 0;
        this.memSize = 0;
        for (Map.Entry<String, OTTNetCacheSection> entry : table.entrySet()) {
            diskSize += entry.getValue().diskTable.getTableSize();
            memSize += entry.getValue().memTable.getTableSize();
        }

        description();

        return 0;

    }

    public int switchProfile(String profile, String policyKey) {

        // Nothing happens when both the profile and the policy key match the current binding. A
        // null field in curBound always counts as a change.
        if ((this.curBound.policyKey == null) || (this.curBound.profile == null)
                || (!this.curBound.profile.equals(profile))
                || (!this.curBound.policyKey.equals(policyKey))) {

            DebugLog.debug(TAG, "[switchProfile] profile = " + profile + ", policyKey=" + policyKey);

            // An unknown policy key is rejected before any state changes, so the old binding stays
            // in force.
            if (!OTTNetCachePolicy.getInstance().policyExist(policyKey)) {
                DebugLog.error(TAG, "[switchProfile] policyKey=" + policyKey + ", can't find in policycache");
                return 1000008;
            }

            // Only the previous profile's memory table is emptied; its disk entries remain. Writes
            // only go to the bound profile, so resetting memSize to zero follows this clear.
            if ((this.curBound.profile != null) && (this.curBound.profile.length() != 0)
                    && (table.containsKey(this.curBound.profile))) {
                table.get(this.curBound.profile).memTable.clear();
                DebugLog.debug(TAG, "[switchProfile] clear last profile memory cache success, last profile = "
                        + this.curBound.profile);
            }
            
            this.memSize = 0;
            this.curBound.bound(profile, policyKey);
            this.historyBound.addValue(profile, policyKey);

            // Before load() the new profile gets no section here, because load() builds sections
            // from the directories. Once running, a section is created and surplus profiles are
            // recycled, never the one just bound.
            if (isNormal()) {

                if (!this.table.containsKey(this.curBound.profile)) {
                    String dir = this.tableDir + this.curBound.profile;
                    OTTNetCacheSection ips = new OTTNetCacheSection(dir);
                    this.table.put(this.curBound.profile, ips);
                    DebugLog.debug(TAG, "[switchProfile]insert a new profile = " + this.curBound.profile
                            + " into table ");
                }

                description();
                recycleProfiles();

            }

        } else {
            DebugLog.debug(TAG, "[switchProfile] profile = " + profile + ", policyKey=" + policyKey
                    + " same as current setting");
        }
        return 0;
    }

    /**
     * Recomputes both totals from every section, discarding any earlier delta bookkeeping.
     */
    public synchronized void updteCapacity() {
        this.diskSize = 0;
        this.memSize = 0;

        for (Map.Entry<String, OTTNetCacheSection> entry : table.entrySet()) {
            diskSize += entry.getValue().diskTable.getTableSize();
            memSize += entry.getValue().memTable.getTableSize();
        }

    }

    /**
     * Order matters: validate the binding and policies, confirm the content holds a success key,
     * apply clean rules, check capacity, then store. The clean rules run before the capacity
     * check, so the space they free counts toward this write.
     */
    public int write(String url, String key, String content) {
        if (!curBound.valide()) {
            return 1000018;
        }

        OTTProfileCachePolicy policy = OTTNetCachePolicy.getInstance().getPolicy(curBound.policyKey);
        if (policy == null) {
            return 1000008;
        }

        OTTProfileCachePolicy.OTTURLCachePolicy curPolicy = policy.getUrlPolicy(url);
        if (curPolicy == null) {
            return 1000008;
        }

        ArrayList<String> key_array = curPolicy.msucckey;
        // With no success keys configured, nothing can be stored (1000024). Otherwise the content
        // must contain at least one key as a substring, or 1000025 is returned.
        if (key_array == null || key_array.size() == 0) {
            return 1000024;
        }
        boolean bfind = false;
        int i = 0;
        for (i = 0; i < key_array.size(); i++) {
            if (content.contains(key_array.get(i))) {
                bfind = true;
                DebugLog.debug(TAG, "successKey =" + key_array.get(i)
                        + " find in receive message success, url=" + url);
                break;
            }
        }

        if (!bfind) {
            return 1000025;
        }

        /* 检查是否有全局清理规则  */
        ArrayList<String> globalCleanRules = OTTNetCachePolicy.getInstance().getGlobalPolicy().globalCleanRules;
        // With no global clean rules configured, no global cleaning is done and write continues.
        if (globalCleanRules == null) {
            globalCleanRules = new ArrayList<String>();
        }

        for (i = 0; i <= globalCleanRules.size() - 1; i++) {
            // Writing to a URL listed as a global clean rule wipes the bound profile's whole
            // cache. Its history entry is kept because it is the bound profile.
            if (url.equals(globalCleanRules.get(i))) {
            	
                /*如果有，需要清理当前profile的所有cache*/
                DebugLog.debug(TAG, "global clean url = " + url 
                        + ", current profile=" + this.curBound.profile + " will be cleand");
                clearProfile(this.curBound.profile);
                break;

            }

        }

        /* 检查是否有相关清理规则  */
        Map<String, ArrayList<String>> cleanUrlRules = OTTNetCachePolicy.getInstance().getGlobalPolicy().cleanUrlRules;
        // cleanUrlRules maps a URL to the list of URLs whose cached entries are removed from the
        // bound profile whenever it is written.
        if (cleanUrlRules.containsKey(url)) {
        	
            /* 清理当前的profile的相关清理URL  */
            DebugLog.debug(TAG, "relevant clean url = " + url + "current profile=" + this.curBound.profile
                    + ", relevant urls will be cleaned");
            this.clearUrls(this.curBound.profile, cleanUrlRules.get(url));

        }

        /* 检查是否有足够的剩余空间  */
        int ret = checkCapacity(policy, curPolicy, content.length());
        if (0 != ret) {
        	
            /* 如果没有足够的空间，返回，不存放该内容  */
            return ret;
        }

        /* 检查是否在table中，在的话取以前的table， 否则新生成profile对应的插入到table中 */
        if (!table.containsKey(this.curBound.profile)) {
            String dir = this.tableDir + this.curBound.profile;

            OTTNetCacheSection ips = new OTTNetCacheSection(dir);
            this.table.put(this.curBound.profile, ips);

        }

        /* 构造cache的数据结构  */
        long now = System.currentTimeMillis() / 1000;
        int datasize = content.length();
        OTTURLCacheTable.OTTURLCacheCell cacheCell = new OTTURLCacheTable.OTTURLCacheCell(key, now, datasize, content);
        int retCode = 0;

        /* 检查是否需要放置在内存中 */
        if (curPolicy.mode == 1) {
            retCode = this.table.get(this.curBound.profile).memTable.write(curPolicy, url, cacheCell);
        } else if (curPolicy.mode == 2) {
            retCode = this.table.get(this.curBound.profile).diskTable.write(curPolicy, url, cacheCell);
        } else {
            return 1000008;
        }

        // Totals are recomputed after every store, whatever the table returned, so an overwrite or
        // partial write leaves them accurate.
        updteCapacity();
        return retCode;

    }

}
