// Stand-in for the data store behind the app's own server (APIConfig's endpoints under API_HOST),
// which can't be had here. In-memory only: seeded at start from stubs/backend/seed.json, changed
// by the requests the app sends, gone when the server stops. Every access goes through
// synchronized (store) in Backend.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {

    static final String SEED_PATH = "stubs/backend/seed.json";

    // ---- entities ----

    static class Account {
        String uuid;
        String cellphone = "";
        String passwordHash = "";
        String loginType = "";
        String avatarUrl = "";
        String wxOpenid = "";
        String pushId = "";
        String aliAccount = "";
        boolean starWarn = true;
        boolean viewWarn = true;
        String entId = "";
        String resumeUuid;
        int cony;
        /** name, gender, birthday, contact_phone, contact_email, job_status, report_for_duty, salary */
        JSONObject talent = new JSONObject();
        /** expected_*, evaluation and the resume sections */
        JSONObject resume = new JSONObject();
        Date createdAt;
        Date updatedAt;
    }

    static class Ent {
        String uuid;
        String loginName = "";
        String passwordHash = "";
        String isAuth = "none";
        String licenseUrl = "";
        int balance;
        int vipLevel;
        /** the enterprise's own fields: name, avatar_url, employee_size, city, description, ... */
        JSONObject data = new JSONObject();
        /** the welfare codes as the app last sent them */
        JSONArray welfare = new JSONArray();
        Date createdAt;
    }

    static class Job {
        String uuid;
        String entId;
        /** the job's own fields: title, online, salary_min, city, description, ... */
        JSONObject data = new JSONObject();
        Date createdAt;
        Date updatedAt;
        Date lastRepliedAt;
    }

    /** A talent related to a job: a delivery (src candidate) or a recommendation (src recommend). */
    static class Relation {
        String uuid;
        String jobId;
        String talentId;
        String src;
        int status = 1;
        boolean audition;
        JSONObject interview;
        List<String> cloudIds = new ArrayList<String>();
        Date createdAt;
        Date reviewedAt;
    }

    static class CloudFile {
        String uuid;
        String owner;
        String fileName;
        String key;
        String hash;
        long size;
        Date createdAt;
    }

    static class StoredFile {
        String key;
        byte[] bytes;
        String hash;
        Date createdAt;
    }

    /** A talent's money or points record: red packet (LuckyMoneyApp), cash out (Cash), cony (ShareJob). */
    static class TalentLog {
        String uuid;
        String owner;
        String code;
        String codeName;
        String status;
        int price;
        float rmb;
        /** the red-packet money a cash out used up */
        float cost;
        String objectId = "";
        Date createdAt;
    }

    /** An enterprise's points record; income when price > 0. */
    static class EntLog {
        String serial;
        String entId;
        String code;
        String codeName;
        String object = "";
        String jobId = "";
        int price;
        String status;
        Date createdAt;
    }

    static class Notice {
        String owner;
        String title;
        String content;
        String custom = "";
        Date createdAt;
    }

    static class Mark {
        String from;
        String to;
        String jobId = "";
        Date at;

        Mark(String from, String to, String jobId, Date at) {
            this.from = from;
            this.to = to;
            this.jobId = jobId == null ? "" : jobId;
            this.at = at;
        }
    }

    static class Purchase {
        String entId;
        String talentId;
        String relationId = "";
        String src = "";
        Date at;
    }

    static class ChatMsg {
        JSONObject data;
        boolean read;
        Date at;
    }

    static class Session {
        String id;
        String xsrf;
        String accountId;
        String codePhone;
        String validatedPhone;
    }

    static class Order {
        String tradeNo;
        String entId;
        int rmb;
        int gift;
        String status = "unpaid";
        Date createdAt;
    }

    // ---- data ----

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Ent> ents = new LinkedHashMap<String, Ent>();
    final Map<String, Job> jobs = new LinkedHashMap<String, Job>();
    final Map<String, Relation> relations = new LinkedHashMap<String, Relation>();
    final Map<String, CloudFile> cloudFiles = new LinkedHashMap<String, CloudFile>();
    final Map<String, StoredFile> files = new HashMap<String, StoredFile>();
    final List<TalentLog> talentLogs = new ArrayList<TalentLog>();
    final List<EntLog> entLogs = new ArrayList<EntLog>();
    final List<Notice> pushNotices = new ArrayList<Notice>();
    final List<Notice> sysNotices = new ArrayList<Notice>();
    final List<Mark> favorites = new ArrayList<Mark>();
    final List<Mark> stars = new ArrayList<Mark>();
    final List<Mark> jobVisits = new ArrayList<Mark>();
    final List<Mark> talentVisits = new ArrayList<Mark>();
    final List<Purchase> purchases = new ArrayList<Purchase>();
    final Map<String, ChatMsg> chats = new LinkedHashMap<String, ChatMsg>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    final Map<String, String> codes = new HashMap<String, String>();
    final Map<String, String> wxCodes = new HashMap<String, String>();
    final Map<String, String> imTokens = new HashMap<String, String>();
    final Map<String, String> imTokenOfUser = new HashMap<String, String>();
    final Map<String, String> uploadTokens = new HashMap<String, String>();
    final Map<String, JSONObject> qrCodes = new HashMap<String, JSONObject>();
    final Map<String, Map<String, Set<String>>> tasksDone = new HashMap<String, Map<String, Set<String>>>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<String, Integer> hotWords = new LinkedHashMap<String, Integer>();
    final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    final List<JSONObject> news = new ArrayList<JSONObject>();

    // ---- settings from the seed ----

    JSONObject versions = new JSONObject();
    JSONArray prices = new JSONArray();
    JSONArray gifts = new JSONArray();
    JSONObject taskRewards = new JSONObject();
    JSONArray welfareCatalog = new JSONArray();
    JSONObject docs = new JSONObject();
    JSONObject labels = new JSONObject();
    JSONObject rules = new JSONObject();

    final SecureRandom random = new SecureRandom();

    // ---- seed ----

    void seed() throws IOException {
        JSONObject seed;
        try {
            seed = new JSONObject(readSeed());
        } catch (JSONException e) {
            throw new IOException("bad seed file " + SEED_PATH + ": " + e.getMessage(), e);
        }
        try {
            load(seed);
        } catch (JSONException e) {
            throw new IOException("bad seed data: " + e.getMessage(), e);
        }
    }

    private static String readSeed() throws IOException {
        File file = new File(SEED_PATH);
        if (!file.isFile()) {
            // run from elsewhere: look beside the compiled classes (target/classes -> project root)
            try {
                File base = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                for (File dir = base; dir != null && !file.isFile(); dir = dir.getParentFile()) {
                    file = new File(dir, SEED_PATH);
                }
            } catch (Exception e) {
                // keep the first path; the read below reports it
            }
        }
        if (!file.isFile()) {
            file = new File(SEED_PATH);
        }
        InputStream in = new FileInputStream(file);
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void load(JSONObject seed) throws JSONException {
        Date now = new Date();
        versions = seed.getJSONObject("version");
        prices = seed.getJSONArray("prices");
        gifts = seed.getJSONArray("recharge_gifts");
        taskRewards = seed.getJSONObject("task_rewards");
        welfareCatalog = seed.getJSONArray("welfare");
        docs = seed.getJSONObject("docs");
        labels = seed.getJSONObject("labels");
        rules = seed.getJSONObject("rules");
        JSONArray hot = seed.getJSONArray("hot_search");
        for (int i = 0; i < hot.length(); i++) {
            hotWords.put(hot.getString(i), hot.length() - i);
        }
        JSONArray wx = seed.getJSONArray("wechat");
        for (int i = 0; i < wx.length(); i++) {
            wxCodes.put(wx.getJSONObject(i).getString("code"), wx.getJSONObject(i).getString("openid"));
        }
        JSONArray entArr = seed.getJSONArray("enterprises");
        for (int i = 0; i < entArr.length(); i++) {
            JSONObject o = entArr.getJSONObject(i);
            Ent e = new Ent();
            e.uuid = o.getString("uuid");
            e.loginName = o.getString("login_name");
            e.passwordHash = hash(o.getString("password"));
            e.isAuth = o.optString("is_auth", "none");
            e.balance = o.optInt("balance");
            e.vipLevel = o.optInt("vip_level");
            e.createdAt = now;
            e.data = copyExcept(o, "uuid", "login_name", "password", "is_auth", "balance", "vip_level", "jobs");
            ents.put(e.uuid, e);
            JSONArray jobArr = o.getJSONArray("jobs");
            for (int j = 0; j < jobArr.length(); j++) {
                JSONObject jo = jobArr.getJSONObject(j);
                Job job = new Job();
                job.uuid = jo.getString("uuid");
                job.entId = e.uuid;
                job.createdAt = daysAgo(now, jo.optInt("days_ago"));
                job.updatedAt = job.createdAt;
                job.data = copyExcept(jo, "uuid", "days_ago");
                jobs.put(job.uuid, job);
            }
        }
        JSONArray accArr = seed.getJSONArray("accounts");
        for (int i = 0; i < accArr.length(); i++) {
            JSONObject o = accArr.getJSONObject(i);
            Account a = new Account();
            a.uuid = o.getString("uuid");
            a.cellphone = o.getString("cellphone");
            a.passwordHash = hash(o.getString("password"));
            a.loginType = o.optString("login_type", "");
            a.entId = o.optString("ent_id", "");
            a.wxOpenid = o.optString("wx_openid", "");
            a.aliAccount = o.optString("ali_account", "");
            a.avatarUrl = o.optString("avatar_url", "");
            a.cony = o.optInt("cony");
            a.resumeUuid = "r-" + a.uuid;
            a.createdAt = daysAgo(now, 30);
            a.updatedAt = a.createdAt;
            if (o.has("talent")) {
                a.talent = o.getJSONObject("talent");
            }
            if (o.has("resume")) {
                a.resume = o.getJSONObject("resume");
            }
            accounts.put(a.uuid, a);
            JSONArray packets = o.optJSONArray("red_packets");
            for (int j = 0; packets != null && j < packets.length(); j++) {
                JSONObject p = packets.getJSONObject(j);
                TalentLog log = newTalentLog(a.uuid, "LuckyMoneyApp", labels.getString("red_packet"),
                        p.optBoolean("opened") ? "1" : "2", 0, (float) p.getDouble("rmb"));
                log.createdAt = daysAgo(now, p.optInt("days_ago"));
            }
        }
        JSONArray rel = seed.getJSONArray("deliveries");
        for (int i = 0; i < rel.length(); i++) {
            JSONObject o = rel.getJSONObject(i);
            Relation r = newRelation(o.getString("job"), o.getString("talent"), "candidate");
            r.status = o.optInt("status", 1);
            r.createdAt = daysAgo(now, o.optInt("days_ago"));
            if (r.status != 1) {
                r.reviewedAt = r.createdAt;
            }
        }
        JSONArray sys = seed.getJSONArray("sys_notices");
        for (int i = 0; i < sys.length(); i++) {
            JSONObject o = sys.getJSONObject(i);
            Notice n = new Notice();
            n.owner = "";
            n.title = o.getString("title");
            n.content = o.getString("content");
            n.createdAt = daysAgo(now, o.optInt("days_ago"));
            sysNotices.add(n);
        }
        JSONArray newsArr = seed.getJSONArray("news");
        for (int i = 0; i < newsArr.length(); i++) {
            JSONObject o = newsArr.getJSONObject(i);
            o.put("update_time", String.valueOf(daysAgo(now, o.optInt("days_ago")).getTime() / 1000));
            o.put("updated_at", format(daysAgo(now, o.optInt("days_ago"))));
            o.remove("days_ago");
            news.add(o);
        }
    }

    static JSONObject copyExcept(JSONObject o, String... skip) throws JSONException {
        Set<String> skipped = new HashSet<String>();
        for (String s : skip) {
            skipped.add(s);
        }
        JSONObject copy = new JSONObject();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            if (!skipped.contains(k)) {
                copy.put(k, o.get(k));
            }
        }
        return copy;
    }

    static Date daysAgo(Date now, int days) {
        return new Date(now.getTime() - days * 24L * 3600L * 1000L);
    }

    // ---- makers ----

    String newId(String prefix) {
        return prefix + UUID.randomUUID().toString();
    }

    Relation newRelation(String jobId, String talentId, String src) {
        Relation r = new Relation();
        r.uuid = newId("d-");
        r.jobId = jobId;
        r.talentId = talentId;
        r.src = src;
        r.createdAt = new Date();
        relations.put(r.uuid, r);
        return r;
    }

    TalentLog newTalentLog(String owner, String code, String codeName, String status, int price, float rmb) {
        TalentLog log = new TalentLog();
        log.uuid = newId("l-");
        log.owner = owner;
        log.code = code;
        log.codeName = codeName;
        log.status = status;
        log.price = price;
        log.rmb = rmb;
        log.createdAt = new Date();
        talentLogs.add(log);
        return log;
    }

    EntLog newEntLog(Ent ent, String code, String codeName, int price, String object, String jobId) {
        EntLog log = new EntLog();
        log.serial = String.valueOf(100000000L + random.nextInt(900000000));
        log.entId = ent.uuid;
        log.code = code;
        log.codeName = codeName;
        log.price = price;
        log.object = object == null ? "" : object;
        log.jobId = jobId == null ? "" : jobId;
        log.status = labels.optString(price > 0 ? "income_status" : "expense_status");
        log.createdAt = new Date();
        ent.balance += price;
        entLogs.add(log);
        return log;
    }

    void push(String owner, String title, String content, int type, String id, String objName, String resumeSrc) {
        Notice n = new Notice();
        n.owner = owner;
        n.title = title;
        n.content = content;
        JSONObject custom = new JSONObject();
        try {
            custom.put("type", type);
            custom.put("id", id);
            custom.put("obj_name", objName);
            if (resumeSrc != null) {
                custom.put("resume_src", resumeSrc);
            }
        } catch (JSONException e) {
            // plain string values
        }
        n.custom = custom.toString();
        n.createdAt = new Date();
        pushNotices.add(n);
    }

    String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- lookups ----

    Account accountByPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.cellphone.length() > 0 && a.cellphone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    Ent entByLoginName(String name) {
        for (Ent e : ents.values()) {
            if (e.loginName.equals(name)) {
                return e;
            }
        }
        return null;
    }

    List<Account> hrsOf(String entId) {
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (entId.equals(a.entId)) {
                list.add(a);
            }
        }
        return list;
    }

    List<Job> jobsOf(String entId, boolean onlineOnly) {
        List<Job> list = new ArrayList<Job>();
        for (Job j : jobs.values()) {
            if (j.entId.equals(entId) && (!onlineOnly || j.data.optBoolean("online"))) {
                list.add(j);
            }
        }
        return list;
    }

    Relation relationOf(String jobId, String talentId) {
        for (Relation r : relations.values()) {
            if (r.jobId.equals(jobId) && r.talentId.equals(talentId)) {
                return r;
            }
        }
        return null;
    }

    /** The latest relation of a talent with any job of the enterprise, or null. */
    Relation relationWithEnt(String entId, String talentId) {
        Relation found = null;
        for (Relation r : relations.values()) {
            Job j = jobs.get(r.jobId);
            if (j != null && j.entId.equals(entId) && r.talentId.equals(talentId)
                    && (found == null || !r.createdAt.before(found.createdAt))) {
                found = r;
            }
        }
        return found;
    }

    Purchase purchaseOf(String entId, String talentId) {
        for (Purchase p : purchases) {
            if (p.entId.equals(entId) && p.talentId.equals(talentId)) {
                return p;
            }
        }
        return null;
    }

    static Mark find(List<Mark> list, String from, String to) {
        for (Mark m : list) {
            if (m.from.equals(from) && m.to.equals(to)) {
                return m;
            }
        }
        return null;
    }

    int price(String field) {
        for (int i = 0; i < prices.length(); i++) {
            JSONObject p = prices.optJSONObject(i);
            if (p != null && field.equals(p.optString("field"))) {
                return p.optInt("expense");
            }
        }
        return 0;
    }

    String priceName(String field) {
        for (int i = 0; i < prices.length(); i++) {
            JSONObject p = prices.optJSONObject(i);
            if (p != null && field.equals(p.optString("field"))) {
                return p.optString("name");
            }
        }
        return field;
    }

    Set<String> tasksToday(String entId) {
        Map<String, Set<String>> byDay = tasksDone.get(entId);
        if (byDay == null) {
            byDay = new HashMap<String, Set<String>>();
            tasksDone.put(entId, byDay);
        }
        String today = day(new Date());
        Set<String> done = byDay.get(today);
        if (done == null) {
            done = new HashSet<String>();
            byDay.put(today, done);
        }
        return done;
    }

    /** Marks a daily task done and pays its reward the first time today; returns the reward. */
    int completeTask(Ent ent, String task) {
        Set<String> done = tasksToday(ent.uuid);
        if (done.contains(task)) {
            return 0;
        }
        done.add(task);
        int reward = taskRewards.optInt(task);
        if (reward > 0) {
            newEntLog(ent, task, labels.optString("task_" + task, task), reward, "", "");
        }
        return reward;
    }

    int earnedToday(String entId) {
        String today = day(new Date());
        int sum = 0;
        for (EntLog log : entLogs) {
            if (log.entId.equals(entId) && log.price > 0 && taskRewards.has(log.code)
                    && day(log.createdAt).equals(today)) {
                sum += log.price;
            }
        }
        return sum;
    }

    // ---- helpers ----

    static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] d = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String format(Date d) {
        if (d == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }
}
