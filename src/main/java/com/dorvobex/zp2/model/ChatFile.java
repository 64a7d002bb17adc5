/*
 * Decodes and encodes the file payload that Chat keeps in its ext_info JSON: a file name, an
 * extension, a length and a remote URL string.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.JsonBeanParser;

import java.io.Serializable;

public class ChatFile implements Serializable {
    private String file_name;
    private String file_ext;
    private long length;
    private String remote_url;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getRemote_url() {
        return remote_url;
    }

    public void setRemote_url(String remote_url) {
        this.remote_url = remote_url;
    }

    /**
     * Returns null when JsonBeanParser throws on the input, printing the stack trace rather than
     * logging it; Chat.parseDataInfo uses this for every type other than none, txt, location and
     * image.
     */
    public static ChatFile parse(String ext_info) {
        ChatFile chatFile = null;
        try {
            chatFile = JsonBeanParser.parseObject(ext_info, ChatFile.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatFile;
    }

    public String toJson() {
        return JsonBeanParser.toJson(this);
    }
}
