/*
 * Runs one conversation between the current user and one other side, for either a talent or an
 * enterprise login. onCreate works out sender and receiver (from a stored Chat or from intent
 * extras), sets up the title, the tool row and the bottom bar, registers one receiver for all chat
 * broadcasts, loads saved phrases and resolves the chat group before the list loads its history.
 * Every outgoing message passes through sendText or send, which stamp the group id and hand the
 * Chat to ChatMessageFactory. Answers to request rows arrive as broadcasts and end in reply, which
 * sends the answer and marks the request handled. Server calls share the inner Callback for
 * loading and error display.
 */
package com.dorvobex.zp2.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.ImageUtils;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.chat.ChatMessageFactory;
import com.dorvobex.zp2.chat.MessageExtInfo;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatGroup;
import com.dorvobex.zp2.model.ChatImage;
import com.dorvobex.zp2.model.ChatJobInfo;
import com.dorvobex.zp2.model.ChatLocation;
import com.dorvobex.zp2.model.ChatPhrase;
import com.dorvobex.zp2.model.ChatText;
import com.dorvobex.zp2.model.ChatTextAudition;
import com.dorvobex.zp2.model.ChatTextInfo;
import com.dorvobex.zp2.model.CloudResume;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.model.ResumeDelivery;
import com.dorvobex.zp2.page.enterprise.AuditionActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.ChatBottomBar;
import com.dorvobex.zp2.widget.ChatFileResumeDialog;
import com.dorvobex.zp2.widget.ChatListView;
import com.dorvobex.zp2.widget.InterviewDetailDialog;
import com.dorvobex.zp2.widget.TitleBar;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One conversation: history, text/voice/phrase/image/location/job messages and the request rows
 * (exchange phone, resume, interview invite) with their agree/deny replies.
 */
public class ChatActivity extends BaseActivity {
    /** A resume may be sent or requested again only this long after the last one (24 h). */
    private static final long RESUME_INTERVAL = 24L * 60 * 60 * 1000;
    /** Request code of the interview invite form (AuditionActivity). */
    private static final int RC_AUDITION = 400;

    /**
     * Filled by ButterKnife.bind in onCreate; every use comes after that call.
     */
    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.contact) LinearLayout llContact;
    @BindView(R.id.contactLine) ImageView ivContactLine;
    @BindView(R.id.resumeTxt) TextView tvResumeTxt;
    @BindView(R.id.interview) LinearLayout llInterview;
    @BindView(R.id.interviewLine) ImageView ivInterviewLine;
    @BindView(R.id.chatList) ChatListView clChatList;
    @BindView(R.id.chatBottomBar) ChatBottomBar cbbBar;

    /**
     * Sender and receiver of everything sent from this page. The launching intent must carry
     * either "chat" or "ext_info", because onCreate uses this object right after reading them.
     */
    private MessageExtInfo extInfo;
    /**
     * The job/resume card the chat was opened with; set to null once it has been sent in
     * onResumeInfo.
     */
    private ChatTextInfo jobResume;
    private boolean isTalent;
    /**
     * Positive once openGroup has resolved it; until then it stays 0 for a chat opened from
     * extras, and 0 is also what onPause writes to CHAT_ACTIVE.
     */
    private int groupId;
    /**
     * Job the conversation is about, sent as job_uuid with cloud resumes; set from the history
     * callback or from the opening card's job.
     */
    private String jobUuid;
    /**
     * Time in milliseconds of the last resume sent or requested here. Starting at 0, the first tap
     * always passes the RESUME_INTERVAL check; after a send at time t, a tap at t plus 23 hours is
     * refused and one at t plus 24 hours goes through.
     */
    private long resumeSentAt;
    /**
     * The camera's output Uri, kept because the camera result for request 100 comes back without
     * data.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        // A LOGIN_TYPE of "t", also the default when nothing is stored, means a talent login; any
        // other value is handled as an enterprise.
        isTalent = PrefsManager.getPrefs().getString("LOGIN_TYPE", "t").equals("t");
        Intent intent = getIntent();
        Chat chat = (Chat) intent.getSerializableExtra("chat");
        // Opened from a stored Chat, the sides are derived from it and its group id is reused;
        // otherwise the caller passes the sides and an optional card, and groupId stays 0 until
        // openGroup finds or creates the group.
        if (chat != null) {
            extInfo = buildExtInfo(chat);
            groupId = chat.chat_group_id;
        } else {
            extInfo = (MessageExtInfo) intent.getSerializableExtra("ext_info");
            jobResume = (ChatTextInfo) intent.getSerializableExtra("job_resume");
        }

        tbBar.setup(extInfo.getToName(), "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });

        // The resume button means "send" for a talent and "request" for an enterprise; only an
        // enterprise gets the interview button and the job entry in the bottom bar, keyed by the
        // other side's id.
        if (isTalent) {
            tvResumeTxt.setText(R.string.chat_tool_send_resume);
            llInterview.setVisibility(View.GONE);
            ivInterviewLine.setVisibility(View.GONE);
            cbbBar.setJobInfoVisible(false, null);
        } else {
            tvResumeTxt.setText(R.string.chat_tool_request_resume);
            cbbBar.setJobInfoVisible(true, extInfo.getToId());
        }

        // Only an opening card that has a job can offer a location.
        if (jobResume != null && jobResume.getJob() != null) {
            ChatJobInfo job = jobResume.getJob();
            // Both coordinates must be present; Double.parseDouble throws on a non-numeric string,
            // so they must hold numbers.
            if (!TextUtils.isEmpty(job.getLatitude()) && !TextUtils.isEmpty(job.getLongitude())) {
                ChatLocation jobLoc = new ChatLocation();
                jobLoc.setTitle(job.getTitle());
                jobLoc.setAddress(job.getAddress());
                jobLoc.setLat(Double.parseDouble(job.getLatitude()));
                jobLoc.setLng(Double.parseDouble(job.getLongitude()));
                cbbBar.setLoc(jobLoc, null);
            }
        }

        cbbBar.setBarListener(new ChatBottomBar.OnBarActionListener() {
            @Override
            public void onImageUri(Uri fileUri) {
                // The camera writes to this Uri; its result (request 100) carries no data.
                cameraUri = fileUri;
            }

            @Override
            public void onTextSent(String text) {
                sendText(text, ChatText.TXT, null);
            }

            @Override
            public void onJobSent(Job job) {
                // The job picked in the bar is converted to ChatJobInfo and sent as its JSON
                // payload with no text.
                sendText(null, ChatText.JOB_INFO, ChatJobInfo.parseJob(job).toJson());
            }
        });

        // The list reports the job id and last resume time found with the loaded history; they
        // seed jobUuid and resumeSentAt for the resume button and cloud-resume sends.
        clChatList.setCallback(new ChatListView.OnResumeInfoListener() {
            @Override
            public void onResumeInfo(String jobId, long sentAt) {
                jobUuid = jobId;
                // The job/resume card the chat was opened with is sent once, after the history is
                // shown (sent earlier, it would come back in that first page as well).
                if (jobResume != null) {
                    // The opening card's own job wins over the one from history when the card has
                    // a job.
                    jobUuid = jobResume.getJob() != null ? jobResume.getJob().getUuid() : jobUuid;
                    sendText(null, ChatText.JOB_AND_RESUME, jobResume.toJson());
                    // Cleared so a later call of this callback does not send the card a second
                    // time.
                    jobResume = null;
                }
                resumeSentAt = sentAt;
                // Messages from the other side shown for the first time are reported as read.
                ArrayList<String> unread = new ArrayList<>();
                // Only messages not sent by me that are still STATE_NO_READ are collected; the
                // list may be empty and is passed on as is.
                for (Chat c : clChatList.getDataList()) {
                    if (!c.getFrom_id().equals(extInfo.getFromId())
                            && c.getSend_status() == Chat.STATE_NO_READ) {
                        unread.add(c.getChat_id());
                    }
                }
                ChatMessageFactory.updateChatStatus(extInfo, unread);
            }
        });

        // Registered for the page's whole life and unregistered in onDestroy, so broadcasts are
        // handled even while the page is paused.
        TUtil.registerReceiver(this, chatReceiver, buildChatFilter());
        // Both read the database on an io thread and post results back to the main thread; which
        // finishes first is not fixed.
        loadPhrases();
        openGroup();
    }

    /**
     * From a notification the chat may have come from either side; "me" is always the sender of
     * what is written here.
     */
    private MessageExtInfo buildExtInfo(Chat chat) {
        MessageExtInfo info = new MessageExtInfo();
        boolean fromMe = chat.getFrom_id().equals(AppHelper.getCurrentUserId());
        info.setFromId(fromMe ? chat.getFrom_id() : chat.getTo_id());
        info.setFromType(fromMe ? chat.getFrom_type() : chat.getTo_type());
        info.setFromName(fromMe ? chat.getFrom_name() : chat.getTo_name());
        info.setToId(fromMe ? chat.getTo_id() : chat.getFrom_id());
        info.setToType(fromMe ? chat.getTo_type() : chat.getFrom_type());
        info.setToName(fromMe ? chat.getTo_name() : chat.getFrom_name());
        // Enterprise messages also carry the account uuid of the stored enterprise as the
        // sub-sender.
        if (!isTalent) {
            info.setSubFromId(BaseEnt.load().getAccount_uuid());
        }
        return info;
    }

    private void openGroup() {
        // The lookup runs on an io thread; the resulting id is applied on the main thread.
        Observable.just(groupId)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer id) {
                        // A known group id skips the database; for 0, ChatDatabaseManager finds
                        // the group of this pair of sides or creates one.
                        if (id > 0) {
                            return id;
                        }
                        ChatGroup cg = new ChatGroup();
                        cg.from_id = extInfo.getFromId();
                        cg.from_type = extInfo.getFromType();
                        cg.to_id = extInfo.getToId();
                        cg.to_type = extInfo.getToType();
                        return ChatDatabaseManager.getInstance().findOrCreateChatGroupId(cg);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer id) {
                        // Stores the id, marks it active in CHAT_ACTIVE, calls
                        // ChatGroup.updateGroup with false and then loads the history, which in
                        // turn leads to onResumeInfo.
                        groupId = id;
                        AppPrefs.getInstance().put("CHAT_ACTIVE", groupId);
                        ChatGroup.updateGroup(groupId, false);
                        clChatList.loadGroup(groupId);
                    }
                });
    }

    private void loadPhrases() {
        // The 1 only starts the chain; what matters is the io-thread read of saved phrases handed
        // to the bar.
        Observable.just(1)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, ArrayList<ChatPhrase>>() {
                    @Override
                    public ArrayList<ChatPhrase> call(Integer integer) {
                        return ChatDatabaseManager.getInstance().getChatPhrases();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ChatPhrase>>() {
                    @Override
                    public void call(ArrayList<ChatPhrase> phrases) {
                        cbbBar.setPhraseData(phrases);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by ChatMessageReceiver: messages of the open group raise no notification.
        if (groupId > 0) {
            AppPrefs.getInstance().put("CHAT_ACTIVE", groupId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset on pause so that messages arriving while another page is in front are no longer
        // treated as belonging to the open group.
        AppPrefs.getInstance().put("CHAT_ACTIVE", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bar's voice handling, cancels this page's pending requests (they were tagged
        // with this) so no callback runs on a finished page, then drops the receiver.
        cbbBar.stopVoice();
        RequestManager.getInstance().cancel(this);
        unregisterReceiver(chatReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves voice mode by setting mode 0; only a press outside voice mode closes
        // the page.
        if (cbbBar.isVoiceMode()) {
            cbbBar.setMode(0);
        } else {
            finish();
        }
    }

    // ---- sending ----

    /** Text messages; subType picks the card or request kind, info is its JSON or text payload. */
    private void sendText(String txt, String subType, String info) {
        ChatText ct = new ChatText();
        ct.setSubType(subType);
        ct.setInfo(info);
        send(ChatMessageFactory.createTextChat(extInfo, txt, ct));
    }

    private void send(Chat chat) {
        // The factory leaves the group unset; the history query groups by it.
        chat.chat_group_id = groupId;
        Chat.parseDataInfo(chat);
        ChatMessageFactory.sendChat(this, chat);
    }

    @OnClick(R.id.contact)
    void clickContact() {
        // Sends an exchange-phone request with no payload; the other side answers through
        // ACTION_CHAT_EXCHANGE_PHONE.
        sendText(null, ChatText.EXCHANGE_PHONE, null);
    }

    @OnClick(R.id.resume)
    void clickResume() {
        // Both roles share one 24-hour limit, only the toast text differs.
        if (System.currentTimeMillis() - resumeSentAt < RESUME_INTERVAL) {
            showToast(isTalent ? R.string.chat_send_resume_too_quick : R.string.chat_req_resume_too_quick);
        } else if (isTalent) {
            pickCloudResumes(new Action1<String>() {
                @Override
                public void call(String ids) {
                    // For a talent the timer restarts only after sendCloudResumes succeeded, since
                    // this runs in its success path; an enterprise restarts it as soon as the
                    // request is sent.
                    resumeSentAt = System.currentTimeMillis();
                    sendText(null, ChatText.SEND_RESUME, ids);
                }
            });
        } else {
            resumeSentAt = System.currentTimeMillis();
            sendText(null, ChatText.REQ_RESUME, null);
        }
    }

    @OnClick(R.id.interview)
    void clickInvite() {
        // Enterprise only: the form picks one of the talent's jobs and returns it in RC_AUDITION.
        if (!isTalent) {
            Intent intent = new Intent(this, AuditionActivity.class);
            intent.putExtra("talentId", extInfo.getToId());
            startActivityForResult(intent, RC_AUDITION);
        }
    }

    /**
     * Lets the talent choose cloud resumes, sends them to the other side, then hands the joined
     * uuids ("a,b,c") on.
     */
    private void pickCloudResumes(final Action1<String> then) {
        // The request's Callback shows loading and reports failures; only a successful response
        // reaches the dialog.
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetCloudResumes),
                new RequestParams(), new Callback(R.string.load_fail) {
                    @Override
                    void done(HttpResult result) {
                        ArrayList<CloudResume> files = CloudResume.parseList(JsonUtils.getJSONArray(
                                JsonUtils.getJSONObject(result.asJson(), "data_list"), "data"));
                        // An empty list ends here with a toast and no dialog.
                        if (files.isEmpty()) {
                            showToast(R.string.chat_cloud_resume_empty);
                            return;
                        }
                        new ChatFileResumeDialog(ChatActivity.this).setFiles(files)
                                .setSelectListener(new ChatFileResumeDialog.OnFilesSelectedListener() {
                                    @Override
                                    public void onFilesSelected(ArrayList<CloudResume> selected) {
                                        // An empty selection does nothing; otherwise uuids are
                                        // joined with commas, for example "a" and "b" give "a,b".
                                        if (!selected.isEmpty()) {
                                            sendCloudResumes(TextUtils.join(",", uuids(selected)), then);
                                        }
                                    }
                                }).show();
                    }
                }, this);
    }

    private ArrayList<String> uuids(ArrayList<CloudResume> resumes) {
        ArrayList<String> ids = new ArrayList<>();
        for (CloudResume r : resumes) {
            ids.add(r.getUuid());
        }
        return ids;
    }

    /**
     * Sends the joined uuids, the receiver's id and the current jobUuid; then gets the same ids
     * string only on success, so no chat message goes out when the server call fails.
     */
    private void sendCloudResumes(final String ids, final Action1<String> then) {
        RequestParams params = new RequestParams();
        params.add("cloud_uuid", ids);
        params.add("to_id", extInfo.getToId());
        params.add("job_uuid", jobUuid);
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.SendCloudResume),
                params, new Callback(R.string.upload_data_fail) {
                    @Override
                    void done(HttpResult result) {
                        then.call(ids);
                    }
                }, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result ends here for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 100 uses the saved cameraUri since its result carries no data; 200 takes the Uri
        // from data; 1002 expects a ChatLocation in "loc"; RC_AUDITION reads the invite form's
        // extras.
        if (requestCode == 100 && cameraUri != null) {
            uploadImage(cameraUri.toString());
        } else if (requestCode == 200 && data != null && data.getData() != null) {
            uploadImage(data.getData().toString());
        } else if (requestCode == 1002 && data != null) {
            ChatLocation loc = (ChatLocation) data.getSerializableExtra("loc");
            if (loc != null) {
                send(ChatMessageFactory.createLocationChat(extInfo, loc));
            }
        } else if (requestCode == RC_AUDITION && data != null) {
            ChatTextAudition cta = new ChatTextAudition();
            cta.setJob_name(data.getStringExtra("jobName"));
            String deliveryId = data.getStringExtra("deliveryId");
            if (!TextUtils.isEmpty(deliveryId)) {
                // The job had a delivery, so the invitation already went out through the server.
                cta.setDelivery_uuid(deliveryId);
                sendText(null, ChatText.INTERVIEW_SEND, cta.toJson());
            } else {
                // Without a delivery the full invite details travel in the message, because
                // answerInterview later posts exactly these fields to AcceptAudition.
                cta.setJob_uuid(data.getStringExtra("jobId"));
                cta.setNotice_at(data.getStringExtra("notice_at"));
                cta.setAddress(data.getStringExtra("address"));
                cta.setContact_name(data.getStringExtra("contact_name"));
                cta.setContact_phone(data.getStringExtra("contact_phone"));
                cta.setAdditional(data.getStringExtra("additional"));
                sendText(null, ChatText.INTERVIEW_INVITE, cta.toJson());
            }
        }
    }

    /**
     * Uploads the picture with a chat upload token (Qiniu), then sends it as an image message.
     */
    private void uploadImage(String imageUri) {
        // A null result means the image could not be read; otherwise the map supplies realUrl,
        // width and height used below.
        final HashMap<String, Object> info = ImageUtils.readImageInfo(imageUri);
        if (info == null) {
            showToast(R.string.chat_image_not_exist);
            return;
        }
        // Three steps chained through callbacks: fetch an upload token, upload the file to Qiniu,
        // then send the image message.
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetChatQiniuToken),
                new RequestParams(), new Callback(R.string.chat_send_image_fail) {
                    @Override
                    public void onSuccess(HttpResult result, RequestParams params) {
                        JSONObject json = result.asJson();
                        final File file = new File((String) info.get("realUrl"));
                        final String domain = JsonUtils.getString(json, "domain");
                        // The stored key is the server's key, a dot, and element 1 of what
                        // AppHelper.splitFileName returns for the file's name.
                        String key = JsonUtils.getString(json, "key") + "." + AppHelper.splitFileName(file.getName())[1];
                        new UploadManager(new Configuration.Builder().zone(Zone.zone0).build()).put(file, key,
                                JsonUtils.getString(json, "token"), new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo ri, JSONObject response) {
                                        hideLoading();
                                        // A failed upload shows a toast and sends nothing.
                                        if (!ri.isOK()) {
                                            showToast(R.string.chat_send_image_fail);
                                            return;
                                        }
                                        ChatImage ci = new ChatImage();
                                        // The url is the domain, a slash and the key, so domain
                                        // "d" and key "k.jpg" give "d/k.jpg"; the same url is
                                        // reused as thumbnail.
                                        ci.setRemote_url(domain + "/" + key);
                                        ci.setThumbnail_url(ci.getRemote_url());
                                        ci.setWidth((Integer) info.get("width"));
                                        ci.setHeight((Integer) info.get("height"));
                                        Chat chat = ChatMessageFactory.createImageChat(extInfo, ci);
                                        // The local path is kept on the message alongside the
                                        // remote url.
                                        chat.local_file_path = file.getAbsolutePath();
                                        send(chat);
                                    }
                                }, null);
                    }

                    @Override
                    void done(HttpResult result) {
                    }
                }, this);
    }

    // ---- broadcasts from the message rows, the receiver and the store ----

    private IntentFilter buildChatFilter() {
        // Each short name gets the app prefix; onReceive strips that prefix and compares against
        // the same names, so both lists must spell them identically.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"ACTION_RECEIVE_CHAT_COMPLETE", "ACTION_SEND_CHAT_COMPLETE",
                "ACTION_CHAT_STATE_SINGLE", "ACTION_CHAT_STATE_MULTI", "ACTION_CHAT_DISPOSE_COMPLETE",
                "ACIONT_CHAT_AVATAR_UPDATE", "ACTION_CHAT_RESEND", "ACTION_CHAT_VIEW_INTERVIEW",
                "ACTION_CHAT_PREVIEW_CLOUD_RESUME", "ACTION_CHAT_REQ_RESUME", "ACTION_CHAT_SEND_RESUME",
                "ACTION_CHAT_EXCHANGE_PHONE", "ACTION_CHAT_INTERVIEW_INVITE"}) {
            filter.addAction("com.dorvobex.zp2." + action);
        }
        return filter;
    }

    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cuts off the prefix added in buildChatFilter, leaving the short action name.
            String action = intent.getAction().substring("com.dorvobex.zp2.".length());
            // chat and ok are read for every action though only some use them; a missing ok reads
            // as false, which answers a request as denied.
            Chat chat = (Chat) intent.getSerializableExtra("chat");
            boolean ok = intent.getBooleanExtra("ok", false);
            if (action.equals("ACTION_RECEIVE_CHAT_COMPLETE") || action.equals("ACTION_SEND_CHAT_COMPLETE")) {
                // Messages of other groups are ignored; one received in the open group is appended
                // and reported as read at once.
                if (chat != null && chat.chat_group_id == groupId) {
                    clChatList.appendChat(chat);
                    if (action.equals("ACTION_RECEIVE_CHAT_COMPLETE")) {
                        ArrayList<String> ids = new ArrayList<>();
                        ids.add(chat.getChat_id());
                        ChatMessageFactory.updateChatStatus(extInfo, ids);
                    }
                }
            } else if (action.equals("ACTION_CHAT_STATE_SINGLE")) {
                Chat c = findChat(intent.getStringExtra("chat_id"));
                if (c != null) {
                    // A missing state extra becomes 0.
                    c.setSend_status(intent.getIntExtra("state", 0));
                    clChatList.refresh();
                }
            } else if (action.equals("ACTION_CHAT_STATE_MULTI")) {
                HashMap<String, String> ids = new HashMap<>();
                // The id list is turned into a map keyed by id, the form markSent takes.
                for (String id : (ArrayList<String>) intent.getSerializableExtra("ids")) {
                    ids.put(id, id);
                }
                clChatList.markSent(ids);
            } else if (action.equals("ACTION_CHAT_DISPOSE_COMPLETE")) {
                // The handled request is swapped for the updated Chat from the broadcast.
                clChatList.replaceChat(chat);
            } else if (action.equals("ACIONT_CHAT_AVATAR_UPDATE")) {
                clChatList.refresh();
            } else if (action.equals("ACTION_CHAT_RESEND")) {
                // Resend marks the message as sending, redraws it, then uploads it again; an id
                // not in the loaded list is ignored.
                Chat c = findChat(intent.getStringExtra("chat_id"));
                if (c != null) {
                    c.setSend_status(Chat.STATE_SENDING);
                    clChatList.refresh();
                    ChatMessageFactory.uploadChat(ChatActivity.this, c);
                }
            } else if (action.equals("ACTION_CHAT_VIEW_INTERVIEW")) {
                viewInterview(chat);
            } else if (action.equals("ACTION_CHAT_PREVIEW_CLOUD_RESUME")) {
                previewCloudResumes(chat);
            } else if (action.equals("ACTION_CHAT_REQ_RESUME")) {
                answerReqResume(chat, ok);
            } else if (action.equals("ACTION_CHAT_SEND_RESUME")) {
                // A resume offer is answered at once, passing the offered ids back in the reply.
                reply(chat, ok ? ChatText.SEND_RESUME_AGREE : ChatText.SEND_RESUME_DENY, chat.chat_txt.getInfo());
            } else if (action.equals("ACTION_CHAT_EXCHANGE_PHONE")) {
                answerExchangePhone(chat, ok);
            } else if (action.equals("ACTION_CHAT_INTERVIEW_INVITE")) {
                answerInterview(chat, ok);
            }
        }
    };

    /**
     * Linear search over the loaded messages; null when the id is not among them.
     */
    private Chat findChat(String chatId) {
        for (Chat c : clChatList.getDataList()) {
            if (c.getChat_id().equals(chatId)) {
                return c;
            }
        }
        return null;
    }

    /** Sends the answer to a request message and marks the request handled. */
    private void reply(Chat request, String subType, String info) {
        // The answer is sent before updateDispose runs on the request.
        sendText(null, subType, info);
        request.updateDispose();
    }

    private void answerReqResume(final Chat request, boolean ok) {
        // Denial replies at once; agreement first runs the resume picker and replies with the ids
        // only after they were sent to the server.
        if (!ok) {
            reply(request, ChatText.REQ_RESUME_DENY, null);
            return;
        }
        pickCloudResumes(new Action1<String>() {
            @Override
            public void call(String ids) {
                reply(request, ChatText.REQ_RESUME_AGREE, ids);
            }
        });
    }

    private void answerExchangePhone(final Chat request, boolean ok) {
        if (!ok) {
            reply(request, ChatText.REFUSE_PHONE, null);
            return;
        }
        // Agreeing first calls ExchangePhone with the other side's id; the reply then carries the
        // raw response body.
        RequestParams params = new RequestParams();
        params.add("uuid", extInfo.getToId());
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.ExchangePhone), params,
                new Callback(R.string.load_fail) {
                    @Override
                    void done(HttpResult result) {
                        // The body is the {t_tel, e_tel} pair shown on both sides.
                        reply(request, ChatText.AGREE_PHONE, result.body);
                    }
                }, this);
    }

    private void answerInterview(final Chat request, boolean ok) {
        // The invite details stored with the request; a denial echoes them back unchanged.
        final ChatTextAudition cta = request.chat_txt.auditionData;
        if (!ok) {
            reply(request, ChatText.INTERVIEW_DENY, cta.toJson());
            return;
        }
        // Accepting posts the invite's details to AcceptAudition for its job; the delivery uuid
        // from the response is added before the agree reply so later rows can open the interview
        // detail.
        RequestParams params = new RequestParams();
        params.add("notice_at", cta.getNotice_at());
        params.add("address", cta.getAddress());
        params.add("contact_name", cta.getContact_name());
        params.add("contact_phone", cta.getContact_phone());
        params.add("additional", cta.getAdditional());
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.AcceptAudition, cta.getJob_uuid()),
                params, new Callback(R.string.upload_data_fail) {
                    @Override
                    void done(HttpResult result) {
                        cta.setDelivery_uuid(JsonUtils.getString(result.asJson(), "delivery_uuid"));
                        reply(request, ChatText.INTERVIEW_AGREE, cta.toJson());
                    }
                }, this);
    }

    private void viewInterview(Chat chat) {
        // Details are loaded by the message's delivery uuid; a response that does not parse shows
        // nothing.
        String deliveryId = chat.chat_txt.auditionData.getDelivery_uuid();
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.InterviewDetail, deliveryId),
                new RequestParams(), new Callback(R.string.load_fail) {
                    @Override
                    void done(HttpResult result) {
                        ResumeDelivery rd = ResumeDelivery.parseItem(result.asJson());
                        if (rd != null) {
                            // Talent sees the job card, the enterprise sees the talent card.
                            new InterviewDetailDialog(ChatActivity.this).setResumeDelivery(rd)
                                    .setShowType(isTalent ? "e" : "t").show();
                        }
                    }
                }, this);
    }

    private void previewCloudResumes(Chat chat) {
        RequestParams params = new RequestParams();
        // The message info is the comma-joined uuid string sent with the resumes.
        params.add("ids", chat.chat_txt.getInfo());
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetCloudResumeByIds), params,
                new Callback(R.string.load_fail) {
                    @Override
                    void done(HttpResult result) {
                        ArrayList<CloudResume> list = new ArrayList<>();
                        // Items that do not parse are dropped before the list is shown.
                        for (JSONObject obj : JsonUtils.getJSONObjectList(JsonUtils.getJSONObject(result.asJson(), "data_list"), "data")) {
                            CloudResume cr = CloudResume.parseItem(obj);
                            if (cr != null) {
                                list.add(cr);
                            }
                        }
                        AppHelper.showCloudResumes(ChatActivity.this, list);
                    }
                }, this);
    }

    /** Loading indicator and error toasts shared by this page's requests. */
    private abstract class Callback implements RequestCallback {
        /**
         * String resource that showRequestError uses when the request fails.
         */
        private final int failRes;

        Callback(int failRes) {
            this.failRes = failRes;
        }

        /**
         * Loading is shown on start and hidden in every outcome below.
         */
        @Override
        public void onStart(String url) {
            showLoading();
        }

        /**
         * Cached data is ignored; only live responses are handled.
         */
        @Override
        public void onCache(String data) {
        }

        @Override
        public void onSuccess(HttpResult result, RequestParams params) {
            hideLoading();
            done(result);
        }

        @Override
        public void onFailure(HttpResult result, RequestParams params) {
            hideLoading();
            AppHelper.showRequestError(ChatActivity.this, result, failRes);
        }

        /**
         * An empty response is shown as a network error.
         */
        @Override
        public void onEmpty() {
            hideLoading();
            showToast(R.string.http_network_error);
        }

        /**
         * Runs only on success, after hideLoading; each request puts its result handling here.
         */
        abstract void done(HttpResult result);
    }
}
