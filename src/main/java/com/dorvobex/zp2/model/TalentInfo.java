/*
 * Groups an Account, a Talent and a Resume for one person. The delivery parsers assemble instances
 * through the setters, while parseItem reads a JSON object whose top level is the account, with
 * "talent" and "resume" children. parseList keeps only entries where all three parts parsed.
 */
package com.dorvobex.zp2.model;

import android.text.TextUtils;

import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TalentInfo implements Serializable {
    private static final String TAG = TalentInfo.class.getSimpleName();

    private Account account;
    private Talent talent;
    private Resume resume;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Talent getTalent() {
        return talent;
    }

    public void setTalent(Talent talent) {
        this.talent = talent;
    }

    public Resume getResume() {
        return resume;
    }

    public void setResume(Resume resume) {
        this.resume = resume;
    }

    /**
     * datas must not be null; skipped entries shrink the result, so its indexes need not match the
     * input.
     */
    public static ArrayList<TalentInfo> parseList(List<JSONObject> datas) {
        ArrayList<TalentInfo> result = new ArrayList<TalentInfo>();
        for (JSONObject json : datas) {
            TalentInfo info = parseItem(json);
            if (info != null) {
                result.add(info);
            }
        }
        return result;
    }

    public static TalentInfo parseItem(JSONObject data) {
        if (data != null) {
            try {
                Account account = JsonBeanParser.parseObject(data, Account.class);
                Talent talent = null;
                Resume resume = null;
                JSONObject tjson = JsonUtils.getJSONObject(data, "talent");
                JSONObject rjson = JsonUtils.getJSONObject(data, "resume");
                if (tjson != null) {
                    talent = JsonBeanParser.parseObject(tjson, Talent.class);
                }
                if (rjson != null) {
                    resume = JsonBeanParser.parseObject(rjson, Resume.class);
                }
                if (account != null && talent != null && resume != null) {
                    // An account without its own uuid takes the talent's account_uuid, so the
                    // account id is filled whenever either source has it; a non-empty account uuid
                    // is kept even if the two differ.
                    if (TextUtils.isEmpty(account.getUuid())) {
                        account.setUuid(talent.getAccount_uuid());
                    }
                    TalentInfo info = new TalentInfo();
                    info.setAccount(account);
                    info.setTalent(talent);
                    info.setResume(resume);
                    return info;
                }
            } catch (Exception e) {
                LogUtils.debug(TAG, e.toString(), e);
            }
        }
        return null;
    }

}
