/*
 * Keeps a fixed table from API constants to RequestSetting templates, each a relative path plus an
 * HTTP method, filled once in the static initializer. Callers name an endpoint by constant and get
 * it back in one of two forms. buildUrl returns a RequestSetting, and buildUrlString returns text
 * with request parameters attached. Both read the template through copy(), take the host from the
 * API_HOST config value (buildUrl only when the template has none) and fill %s placeholders in the
 * path from positional arguments with String.format. The map is written only during class
 * initialization and only read afterwards.
 */
package com.dorvobex.zp2.setting;

import android.text.TextUtils;

import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.utils.TUtil;

import java.util.HashMap;
import java.util.Map;

public class APIConfig {

	/**
	 * Template table keyed by endpoint, filled in the static block and read by both build methods.
	 * A constant with no entry here makes get return null, so the copy() call in either builder
	 * throws NullPointerException.
	 */
	private static final Map<API, RequestSetting> endpoints;

	/**
	 * Each constant is the key callers pass to buildUrl or buildUrlString to pick a path and
	 * method from the endpoints table.
	 */
	public static enum API {
		Login, LoginWX, IdentityValidation, ResetPwd, Register, Logout, UpdateAccount, AppInit, Feedback, TransLogin, CheckVersion, AccountExists, ValidateCode, UpdateTalent, UpdateTalentAll,
		GetResume, GetQiniuToken, CreateCloudResume, GetCloudResumes, ModifyCloudResume, RemoveCloudResume,
		SearchJobs, SearchKeyword, JobDetail, EntDetail, MarkJob, UnMarkJob,
		BindEnt, SearchTalents, ResumeDetail, ConsumePrice, ExpenseLog, IncomeLog, JobState, GetHrs, GetAvatars,
		GetAvatarAndName,
		StarTalent, UnStarTalent,
		EntAlipayInfo,
		
		CheckContact, SeeContact,
		
		TaskInfo, Checkin,
		
		PurchasedList, PurchasedListNotRelation,
		
		EnterpriseShare,
		
		EntReg, EntUpdate, EntAuth,
		EntAuthSkip, RechargeGift, EntWelfare, EntDeliveryStatus, // Enterprise
		
		QrModifyResume, QrEntReg, QrEntAuth, QrEntCreateJob, QrEntUpdate, QrEntCenter, QrEditJob,
		
		EntJobFavi, EntJobVisit, EntNewResume, EntTalk, EntTalentStar,
		TalentEntStar, TalentEntVisit, TalentNewJob, TalentTalk, TalentJobFavi,
		
		GetRCToken, UploadChat, ExchangePhone, SendCloudResume, UpdateChat, GetChat, GetChatList, SyncChat,
		UpdateChatStatus, GetChatStatus, GetCloudResumeByIds, GetChatQiniuToken, ChatShare,
		
		News,

		DeliveryList, Delivery, DeliveryDetail, GetNotice, GetOnlineJob, SendAudition, AcceptAudition, InterviewDetail,
		
		HasRedPacket, GetRedPacket, LuckNoGetNumber, RedPacketList,
		
		SetAliAccount, PayCash, ConyHair, ConyHairList,
		
		ConyHelp, LuckMoneyHelp,
		
		// Push notices
		Notices, PushNotice, SysNotice
	}

	static {
		// A plain HashMap is enough for lookups by enum constant, since all writes happen here
		// during class initialization and every later access is a get.
		endpoints = new HashMap<API, RequestSetting>();

		// Paths are relative and the host is added later from API_HOST. Many GET paths and the one
		// DELETE path for Logout end in a bare "?"; no POST or PUT path does, and format keeps
		// that character as is.
		endpoints.put(API.LoginWX, new RequestSetting("/account/login/wechat", "POST"));
		endpoints.put(API.Login, new RequestSetting("/account/login", "POST"));
		endpoints.put(API.IdentityValidation, new RequestSetting("/account/identityValidation?", "GET"));
		endpoints.put(API.ValidateCode, new RequestSetting("/account/validation?", "GET"));
		endpoints.put(API.ResetPwd, new RequestSetting("/account/password", "PUT"));
		endpoints.put(API.Register, new RequestSetting("/account", "POST"));
		endpoints.put(API.AccountExists, new RequestSetting("/account/exists?", "GET"));
		endpoints.put(API.Logout, new RequestSetting("/account?", "DELETE"));
		endpoints.put(API.TransLogin, new RequestSetting("/account/transLogin?", "GET"));
		endpoints.put(API.UpdateAccount, new RequestSetting("/account", "PUT"));
		endpoints.put(API.AppInit, new RequestSetting("/account/init?", "GET"));
		endpoints.put(API.UpdateTalent, new RequestSetting("/talent", "POST"));
		endpoints.put(API.UpdateTalentAll, new RequestSetting("/talent/all", "POST"));
		endpoints.put(API.GetResume, new RequestSetting("/resume?", "GET"));
		endpoints.put(API.GetQiniuToken, new RequestSetting("/resume/qiniu/token?", "GET"));
		endpoints.put(API.CreateCloudResume, new RequestSetting("/resume/cloud/resumes", "POST"));
		endpoints.put(API.GetCloudResumes, new RequestSetting("/resume/cloud/resumes?", "GET"));
		// ModifyCloudResume and RemoveCloudResume share one path and differ only by method; the %s
		// is filled from the first format argument.
		endpoints.put(API.ModifyCloudResume, new RequestSetting("/resume/cloud/resumes/%s", "PUT"));
		endpoints.put(API.RemoveCloudResume, new RequestSetting("/resume/cloud/resumes/%s", "DELETE"));
		endpoints.put(API.SearchJobs, new RequestSetting("/job?", "GET"));
		endpoints.put(API.SearchKeyword, new RequestSetting("/job/match?", "GET"));
		// Worked example: buildUrl(API.JobDetail, "42") formats "/job/%s?" into "/job/42?",
		// keeping the trailing "?".
		endpoints.put(API.JobDetail, new RequestSetting("/job/%s?", "GET"));
		endpoints.put(API.EntDetail, new RequestSetting("/enterprise/%s?", "GET"));
		endpoints.put(API.BindEnt, new RequestSetting("/account/bindingEnterprise", "POST"));
		endpoints.put(API.SearchTalents, new RequestSetting("/talent/listV2/%s?", "GET"));
		endpoints.put(API.ResumeDetail, new RequestSetting("/resume/%s?", "GET"));
		endpoints.put(API.ConsumePrice, new RequestSetting("/balance/expense/prices?", "GET"));
		endpoints.put(API.ExpenseLog, new RequestSetting("/balance/expense?", "GET"));
		endpoints.put(API.IncomeLog, new RequestSetting("/balance/income?", "GET"));
		endpoints.put(API.JobState, new RequestSetting("/job/state/%s", "PUT"));
		endpoints.put(API.GetHrs, new RequestSetting("/enterprise/%s/hrs", "GET"));
		endpoints.put(API.GetAvatars, new RequestSetting("/account/avatars", "POST"));
		endpoints.put(API.GetAvatarAndName, new RequestSetting("/account/avatarsV2", "POST"));
		endpoints.put(API.Feedback, new RequestSetting("/account/feedback", "POST"));
		endpoints.put(API.CheckVersion, new RequestSetting("/version?", "GET"));
		endpoints.put(API.QrModifyResume, new RequestSetting("/qr/talent/modifyResume", "PUT"));
		endpoints.put(API.QrEntReg, new RequestSetting("/qr/enterprise/entRegister", "PUT"));
		endpoints.put(API.QrEntAuth, new RequestSetting("/qr/enterprise/entAuth", "PUT"));
		endpoints.put(API.QrEntCreateJob, new RequestSetting("/qr/enterprise/entCreateJob", "PUT"));
		endpoints.put(API.QrEntUpdate, new RequestSetting("/qr/enterprise/entUpdates", "PUT"));
		endpoints.put(API.QrEntCenter, new RequestSetting("/qr/enterprise/entCenter", "PUT"));
		endpoints.put(API.QrEditJob, new RequestSetting("/qr/enterprise/edit/job", "PUT"));
		endpoints.put(API.EntJobFavi, new RequestSetting("/enterprise/job/favorite/talents?", "GET"));
		endpoints.put(API.EntJobVisit, new RequestSetting("/enterprise/job/visited/talents?", "GET"));
		endpoints.put(API.EntNewResume, new RequestSetting("/enterprise/new/talents?", "GET"));
		endpoints.put(API.EntTalk, new RequestSetting("/chat/comm/talents?", "GET"));
		endpoints.put(API.EntTalentStar, new RequestSetting("/enterprise/star/talents?", "GET"));
		endpoints.put(API.TalentEntStar, new RequestSetting("/talent/star/enterprises?", "GET"));
		endpoints.put(API.TalentEntVisit, new RequestSetting("/talent/visited/enterprises?", "GET"));
		endpoints.put(API.TalentNewJob, new RequestSetting("/talent/new/jobs?", "GET"));
		endpoints.put(API.TalentTalk, new RequestSetting("/chat/comm/enterprises?", "GET"));
		endpoints.put(API.TalentJobFavi, new RequestSetting("/job/favorite?", "GET"));
		endpoints.put(API.ExchangePhone, new RequestSetting("/chat/exchange/phones?", "GET"));
		endpoints.put(API.MarkJob, new RequestSetting("/job/favorite", "POST"));
		endpoints.put(API.UnMarkJob, new RequestSetting("/job/favorite/%s", "DELETE"));
		endpoints.put(API.StarTalent, new RequestSetting("/talent/star", "POST"));
		endpoints.put(API.UnStarTalent, new RequestSetting("/talent/unStar/%s", "DELETE"));
		endpoints.put(API.EntAlipayInfo, new RequestSetting("/enterprise/alipay/info?", "GET"));
		endpoints.put(API.CheckContact, new RequestSetting("/enterprise/checkContact/%s", "POST"));
		endpoints.put(API.SeeContact, new RequestSetting("/enterprise/seeContact/%s", "POST"));
		endpoints.put(API.TaskInfo, new RequestSetting("/task?", "GET"));
		endpoints.put(API.Checkin, new RequestSetting("/enterprise/checkin", "POST"));
		endpoints.put(API.PurchasedList, new RequestSetting("/enterprise/purchased/relation?", "GET"));
		endpoints.put(API.PurchasedListNotRelation, new RequestSetting("/enterprise/purchased/notrelation?", "GET"));
		endpoints.put(API.EnterpriseShare, new RequestSetting("/enterprise/share/%s", "GET"));
		endpoints.put(API.EntReg, new RequestSetting("/account/ent", "POST"));
		endpoints.put(API.EntUpdate, new RequestSetting("/enterprise", "POST"));
		endpoints.put(API.EntAuth, new RequestSetting("/enterprise/auth", "POST"));
		endpoints.put(API.EntAuthSkip, new RequestSetting("/enterprise/skip", "POST"));
		endpoints.put(API.RechargeGift, new RequestSetting("/enterprise/rechargeGift?", "GET"));
		endpoints.put(API.EntWelfare, new RequestSetting("/enterprise/welfare?", "GET"));
		// Two placeholders, filled in order: buildUrl(API.EntDeliveryStatus, "7", "2") gives
		// "/delivery/entStatus/7/2". Passing only one argument makes String.format throw
		// MissingFormatArgumentException.
		endpoints.put(API.EntDeliveryStatus, new RequestSetting("/delivery/entStatus/%s/%s", "PUT"));
		endpoints.put(API.GetRCToken, new RequestSetting("/chat/rctoken?", "GET"));
		endpoints.put(API.SendCloudResume, new RequestSetting("/chat/send/cloudResume", "POST"));
		endpoints.put(API.UpdateChat, new RequestSetting("/chat", "PUT"));
		endpoints.put(API.UploadChat, new RequestSetting("/chat/rc", "POST"));
		endpoints.put(API.SyncChat, new RequestSetting("/chat/syn/message?", "GET"));
		endpoints.put(API.UpdateChatStatus, new RequestSetting("/chat/rcstatus", "PUT"));
		endpoints.put(API.GetChatStatus, new RequestSetting("/chat/read", "POST"));
		endpoints.put(API.GetChatQiniuToken, new RequestSetting("/chat/qiniu/token", "GET"));
		endpoints.put(API.ChatShare, new RequestSetting("/chat/share/%s", "GET"));
		endpoints.put(API.News, new RequestSetting("/news/block?", "GET"));
		endpoints.put(API.GetCloudResumeByIds, new RequestSetting("/resume/cloud/resumes/ids", "POST"));
		endpoints.put(API.DeliveryList, new RequestSetting("/delivery/list/%s/job?", "GET"));
		endpoints.put(API.Delivery, new RequestSetting("/delivery/job/%s", "POST"));
		endpoints.put(API.DeliveryDetail, new RequestSetting("/delivery/detail/v3/%s/%s?", "GET"));
		endpoints.put(API.GetNotice, new RequestSetting("/delivery/ent/%s/notice", "GET"));
		endpoints.put(API.GetOnlineJob, new RequestSetting("/enterprise/online/jobs/talent/%s", "GET"));
		// The first argument lands between /delivery/ and /auditionInfo/ and the second at the
		// end, so callers must pass them in that order.
		endpoints.put(API.SendAudition, new RequestSetting("/delivery/%s/auditionInfo/%s", "POST"));
		endpoints.put(API.AcceptAudition, new RequestSetting("/delivery/job/%s/auditionInfo", "POST"));
		endpoints.put(API.InterviewDetail, new RequestSetting("/delivery/interviewsDetail/%s?", "GET"));
		endpoints.put(API.HasRedPacket, new RequestSetting("/luck/hasRedPacket?", "GET"));
		endpoints.put(API.GetRedPacket, new RequestSetting("/luck/redPacket", "POST"));
		endpoints.put(API.LuckNoGetNumber, new RequestSetting("/luck/noGetNumber?", "GET"));
		endpoints.put(API.RedPacketList, new RequestSetting("/luck/redPacket/list?", "GET"));
		endpoints.put(API.ConyHair, new RequestSetting("/luck/conyHair/%s", "POST"));
		endpoints.put(API.ConyHairList, new RequestSetting("/luck/conyHair/list?", "GET"));
		endpoints.put(API.SetAliAccount, new RequestSetting("/account/aliAccount", "POST"));
		endpoints.put(API.PayCash, new RequestSetting("/luck/payCash", "POST"));
		endpoints.put(API.ConyHelp, new RequestSetting("/unsigned/doc/cony/help?", "GET"));
		endpoints.put(API.LuckMoneyHelp, new RequestSetting("/unsigned/doc/luckmoney/help?", "GET"));
		endpoints.put(API.Notices, new RequestSetting("/notices?", "GET"));
		endpoints.put(API.PushNotice, new RequestSetting("/notices/list/push?", "GET"));
		endpoints.put(API.SysNotice, new RequestSetting("/notices/list/notices?", "GET"));
		
	}

	/**
	 * Returns a RequestSetting for api with host and path resolved. args fill %s placeholders in
	 * order. With no args the stored path is left untouched, extra args beyond the placeholders
	 * are ignored by String.format, and too few make it throw.
	 */
	public static RequestSetting buildUrl(API api, Object... args) {
		RequestSetting setting = endpoints.get(api).copy(); 
		// TextUtils.isEmpty treats null and "" alike, so a template without a domain gets the
		// configured host, while one that already carries a domain keeps it.
		if (TextUtils.isEmpty(setting.domain)) {
			String domain = TUtil.getConfigValue("API_HOST");
			setting.domain = domain;
		}
		
		// Without this guard, a no-argument call on a %s template would throw
		// MissingFormatArgumentException. Here the placeholder simply stays in the path.
		if (args.length >0) {
			String realUrl = String.format(setting.path, args);
			setting.path = realUrl;
			
		}
		return setting;
	}
	
	/**
	 * Like buildUrl, but it always overwrites the host, attaches params and returns text instead
	 * of the setting. urlSuffix values fill %s placeholders in order. For example,
	 * buildUrlString(API.GetHrs, params, "15") turns "/enterprise/%s/hrs" into
	 * "/enterprise/15/hrs".
	 */
	public static String buildUrlString(API api, RequestParams params, String... urlSuffix) {

		RequestSetting setting = endpoints.get(api).copy();
		
		// Unlike buildUrl, any domain the template already has is replaced, so the result always
		// uses the API_HOST value.
		String domain = TUtil.getConfigValue("API_HOST");
		setting.domain = domain;
		
		// params is stored exactly as passed, null included; how it shows up in the returned text
		// depends on RequestSetting.toString.
		setting.params = params;
		
		if (urlSuffix.length >0){
			// The cast lets the String[] serve directly as the Object[] of format arguments, so
			// each suffix fills one %s in order.
			String realUrl = String.format(setting.path, (Object[]) urlSuffix);
			
			setting.path = realUrl;
			
		}
		
		// The caller receives text, not the setting, so the host, path and params can no longer be
		// changed afterwards.
		return setting.toString();
	}

}
