/*
 * Keeps the current profile's messages as one JSON list in MsaSecurityStorage, under a key made of
 * the profile id plus a fixed suffix, so each profile has its own list. Every operation reads the
 * whole list, changes it in memory and writes the whole list back. Nothing is cached between
 * calls, so the profile that is active when a method is called decides which list is touched.
 * saveMessage and removeMessages match entries through MessageInfo.equals, while removeExpired
 * drops entries whose valid-until time is behind NTP time.
 */
package com.huawei.ott.module.mytv.message;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.PathManager;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * process message info storage
 * 
 */
public class MessageStorage
{
    
    /**
     * LOG_TAG
     */
    public static final String LOG_TAG = "c";
    
    private static final String MESSAGE_FILE_NAME = "message.txt";
    
    /**
     * suffix of the storage key, appended to the profile id
     */
    private static String tagSuffix;
    
    private static ObjectMapper objectMapper;
    
    static
    {
        String pathname = PathManager.getMessagesPath() + MESSAGE_FILE_NAME;
        objectMapper = new ObjectMapper();
        tagSuffix = "_MessageTag";
    }
    
    /**
     * 将一条消息保存到本地
     * 
     * @param message
     */
    public static void addMessage(MessageInfo message)
    {
        // Appends with no duplicate check, so the same message added twice is stored twice.
        String currentProfileId = SessionService.getInstance().getSession().getProfileId();
        String messagesJson =
            MsaSecurityStorage.read(currentProfileId + tagSuffix);
        List<MessageInfo> messages = JsonParse.jsonToList(messagesJson, new TypeReference<List<MessageInfo>>()
        {
        });
        messages.add(message);
        MsaSecurityStorage.write(currentProfileId + tagSuffix,
            JsonParse.listToJson(messages));
    }
    
    /**
     * Saves a message as its notification hands it back: a message already stored (as its push stored it) is kept
     * once, one not stored is added.
     *
     * @param message the message
     */
    public static void saveMessage(MessageInfo message)
    {
        List<MessageInfo> messages = loadMessages();
        // MessageInfo.equals compares the read flag too: a stored message, read or not, is the same.
        boolean read = message.isRead();
        // Example: the stored list holds a message as unread and the incoming copy is marked read.
        // Flipping the copy to unread lets the first contains find the stored entry, so nothing is
        // written. The flag is restored before the second check, which catches an exact copy.
        message.setRead(!read);
        boolean stored = messages.contains(message);
        message.setRead(read);
        if (!stored && !messages.contains(message))
        {
            messages.add(message);
            saveMessages(messages);
        }
    }
    
    /**
     * 从本地文件读取所有保存的消息
     * 
     * @return list of message info
     */
    public static List<MessageInfo> loadMessages()
    {
        // Read fresh on every call; changes made to the returned list reach storage only through
        // saveMessages.
        String currentProfileId = SessionService.getInstance().getSession().getProfileId();
        String messagesJson =
            MsaSecurityStorage.read(currentProfileId + tagSuffix);
        List<MessageInfo> messages = JsonParse.jsonToList(messagesJson, new TypeReference<List<MessageInfo>>()
        {
        });
        return messages;
    }
    
    /**
     * 将消息列表保存到本地
     * 
     * @param messages
     */
    public static void saveMessages(List<MessageInfo> messages)
    {
        // Overwrites the whole stored list for the current profile.
        String currentProfileId = SessionService.getInstance().getSession().getProfileId();
        MsaSecurityStorage.write(currentProfileId + tagSuffix,
            JsonParse.listToJson(messages));
    }
    
    /**
     * 根据有效期移除过期消息
     */
    public static void removeExpired()
    {
        List<MessageInfo> messagesFromStorage = loadMessages();
        
        if (CollectionUtil.isEmpty(messagesFromStorage))
        {
            return;
        }
        
        // 判断消息的有效期，超过有效期将被删除
        long endDatetime = 0;
        Date endDate = null;
        for (int i = 0; i < messagesFromStorage.size(); i++)
        {
            MessageInfo message = messagesFromStorage.get(i);
            if (message == null)
            {
                continue;
            }
            // Reset for each message, so a missing or unparseable valid time counts as zero and is
            // dropped whenever queryNtpTime returns a positive value.
            endDatetime = 0;
            // The pattern is parsed in the device's default time zone; a ParseException is only
            // logged, and the message then counts as expired.
            SimpleDateFormat endFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            if (!TextUtils.isEmpty(message.getValidTime()))
            {
                try
                {
                    endDate = endFormat.parse(message.getValidTime());
                    endDatetime = endDate.getTime();
                }
                catch (ParseException e)
                {
                    DebugLog.error(LOG_TAG, e);
                }
            }
            //超期，则抛弃
            if (endDatetime < NTPTime.queryNtpTime())
            {
                // remove(Object) drops the first element that is equal to this one.
                messagesFromStorage.remove(message);
                // Steps back after a removal so that the element which slid into index i is not
                // skipped.
                i--;
            }
        }
        
        // Written back even when nothing expired; null entries are kept in the list.
        saveMessages(messagesFromStorage);
    }
    
    /**
     * remove messages
     * 
     * @param messagesList messagesList
     */
    public static void removeMessages(List<MessageInfo> messagesList)
    {
        List<MessageInfo> messagesFromStorage = loadMessages();
        
        // An empty store or an empty request returns without writing anything.
        if ((CollectionUtil.isEmpty(messagesFromStorage))
            || (CollectionUtil.isEmpty(messagesList)))
        {
            return;
        }
        
        for (int j = 0; j < messagesList.size(); j++)
        {
            // Each entry of the request removes at most one equal stored message, and null entries
            // are ignored.
            MessageInfo msg = messagesList.get(j);
            if (msg == null)
            {
                continue;
            }
            //删除消息
            messagesFromStorage.remove(msg);
        }
        
        //存放到文件
        saveMessages(messagesFromStorage);
    }
    
}
