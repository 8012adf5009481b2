/*
 * Runs a scripted chat on a MessageView: each send method queues a fixed series of bot messages,
 * text or custom layouts, at growing multiples of defaultDelay so they appear one after another.
 * Bot messages go through a Handler and are added to the view, scrolled to and recorded in
 * messageSentList only when their delay has passed, while sendUserMessage shows the candidate's
 * text at once. Methods that take a ChatMessageCallback call it right after queuing, before the
 * delayed messages show. The constructor sets up both users and the styling, which every later
 * message relies on.
 */
package com.el.empregoligadobr.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.el.empregoligadobr.Callbacks.ChatMessageCallback;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.EmojiGenerator;
import com.github.bassaer.chatmessageview.models.Message;
import com.github.bassaer.chatmessageview.models.User;
import com.github.bassaer.chatmessageview.views.MessageView;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles all the communication made in the chat.
 * It takes care of content that will be sent on the screen
 * either from the chat user (Candidate) or from the app's
 * own (El) user. It will be able to create any type of
 * message or custom message
 */
public class Chat {

    /**
     * Base delay in milliseconds; scripts multiply it, so with 2000 a three-step script appears at
     * 2, 4 and 6 seconds after the call.
     */
    private int defaultDelay = 2000;
    /**
     * Right-hand sender with the ic_chat icon, used only by sendUserMessage.
     */
    private User candidateUser;
    /**
     * Left-hand bot sender with id 0 and no icon.
     */
    private User elUser;
    private Context context;
    /**
     * Every message shown, in display order; a delayed message is added when its timer fires, not
     * when it is queued.
     */
    private List<Message> messageSentList = new ArrayList<>();
    private MessageView messageView;

    /**
     * elUser and candidateUser are set before setupChat and before any send method can build a
     * message that refers to them.
     */
    public Chat(Context ctx, MessageView prtView) {
        context = ctx;
        messageView = prtView;
        setElUser();
        setCandidateUser();
        setupChat();
    }

    /**
     * Builds a left-side text bubble from elUser now, but shows it, scrolls to it and records it
     * only after delay milliseconds. A Handler made with no arguments binds to the calling
     * thread's looper, so callers must be on a thread that has one, such as the main thread.
     */
    private void elSendMessage(final String messageString, final int delay) {
        final Message message = new Message.Builder()
                .setUser(elUser)
                .setRightMessage(false)
                .hideIcon(true)
                .setMessageText(messageString)
                .setUsernameVisibility(false)
                .build();
        final Handler handler;

        handler = new Handler();
        // Each delay counts from this call, not from the previous message, which is why scripts
        // pass 1x, 2x, 3x defaultDelay rather than the same value each time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageView.setMessage(message);
                messageView.scrollToEnd();
                messageSentList.add(message);
            }
        }, delay);
    }

    private void setCandidateUser() {
        // The candidate gets id 1 and this icon, keeping it apart from elUser's id 0.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_chat);

        candidateUser = new User(1, "Guest",icon);
    }

    private void setElUser() {
        elUser = new User(0, "Career Helper", null);
    }

    /**
     * Right bubbles belong to the candidate and take the primary color, left bubbles belong to the
     * bot and take chat gray; all text is white.
     */
    private void setupChat() {
        messageView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        messageView.setRightBubbleColor(ContextCompat.getColor(context, R.color.colorPrimary));
        messageView.setRightMessageTextColor(Color.WHITE);
        messageView.setUsernameTextColor(Color.WHITE);
        messageView.setLeftBubbleColor(ContextCompat.getColor(context, R.color.chat_gray));
        messageView.setLeftMessageTextColor(Color.WHITE);
        messageView.setSendTimeTextColor(Color.WHITE);
        messageView.setMessageMarginTop(5);
        messageView.setMessageMarginBottom(5);
    }

    /**
     * Schedules like elSendMessage, but the bubble is a CUSTOM message that shows the layout
     * resource the caller passes, such as R.layout.chat_see_jobs.
     */
    public void elSendMessageWithCustomLayout(int resourceLayout, final int delay) {
        final Message message = new Message.Builder()
                .setUser(elUser)
                .setRightMessage(false)
                .hideIcon(true)
                .setType(Message.Type.CUSTOM)
                .setCustomLayout(resourceLayout)
                .setUsernameVisibility(false)
                .build();
        final Handler handler;

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageView.setMessage(message);
                messageView.scrollToEnd();
                messageSentList.add(message);
            }
        }, delay);
    }

    /**
     * Lets callers read the base delay in milliseconds.
     */
    public int getDefaultDelay() {
        return defaultDelay;
    }

    /* **********************************************************************************************
     *
     *  HERE WE HAVE DIFFERENT MOMENT OF EL USER CHATTING WITH CANDIDATE
     *
     ************************************************************************************************/


    public void sendApplySkipJobExperienceMessages() {
        // Same texts and timing as sendSkipJobExperienceMessages: the experience text at one
        // delay, then the see-jobs layout at two.
        elSendMessage(context.getString(R.string.experience_added_chat_message),
                defaultDelay);
        elSendMessageWithCustomLayout(R.layout.chat_see_jobs, defaultDelay*2);
    }

    public void sendApplyWithoutResumeMessages() {
        // The no-resume text appears at one delay; sendJobMessages queues its own text at two
        // delays, so it follows.
        elSendMessage(context.getString(R.string.without_resume_chat_message),
                defaultDelay);
        sendJobMessages();
    }

    public void sendBadSpellingMessages(ChatMessageCallback callback) {
        // Queues two texts at one and two delays, then calls the callback at once, before either
        // text has appeared.
        elSendMessage(context.getString(R.string.no_problems_chat_message, EmojiGenerator.getSweatSmile()),
                defaultDelay);
        elSendMessage(context.getString(R.string.right_number_chat_message),
                defaultDelay*2);
        if (callback != null) {
            callback.messageCallback();
        }
    }

    public void sendConfirmationNewFacebookUserMessages() {
        // Four-step script ending, at four delays, in the same interests layout that
        // sendGreetingsNotRegistered uses.
        elSendMessage(context.getString(R.string.new_facebook_chat_message, EmojiGenerator.getBeamingFace()),
                defaultDelay);
        elSendMessage(context.getString(R.string.new_facebook_greeting_message),
                defaultDelay*2);
        elSendMessage(context.getString(R.string.area_interest_chat_message),
                defaultDelay*3);
        elSendMessageWithCustomLayout(R.layout.chat_choose_interests, defaultDelay*4);
    }

    public void sendConfirmationNewUserMessages() {
        // A two-step script: the text at one delay, then the confirm-new-user layout at two.
        elSendMessage(context.getString(R.string.new_here_chat_message),
                defaultDelay);
        elSendMessageWithCustomLayout(R.layout.chat_confirm_new_user, defaultDelay*2);
    }

    public void sendForgetPasswordMessages() {
        // A three-step script ending in the new-password layout at three delays.
        elSendMessage(context.getString(R.string.send_sms_chat_message),
                defaultDelay);
        elSendMessage(context.getString(R.string.new_password_chat_message),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_new_password, defaultDelay*3);
    }

    public void sendGreetingsAlreadyRegistered(ChatMessageCallback callback) {
        // The callback below fires as soon as the three steps are queued, not after they appear.
        elSendMessage(context.getString(R.string.welcome_chat_message, EmojiGenerator.getWinkingFace()),
                defaultDelay);
        elSendMessage(context.getString(R.string.complete_login_chat_message),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_access_options, defaultDelay*3);
        if (callback != null) {
            callback.messageCallback();
        }
    }

    public void sendGreetingsEmailRecovered(ChatMessageCallback callback) {
        // One text at one delay; the callback runs immediately after queuing.
        elSendMessage(context.getString(R.string.welcome_account_recovery_chat), defaultDelay);
        if (callback != null) {
            callback.messageCallback();
        }
    }

    public void sendGreetingsNotRegistered() {
        // Same steps as sendConfirmationNewFacebookUserMessages, with different first two texts.
        elSendMessage(context.getString(R.string.welcome_chat_message, EmojiGenerator.getWinkingFace()),
                defaultDelay);
        elSendMessage(context.getString(R.string.im_el_chat_message),
                defaultDelay*2);
        elSendMessage(context.getString(R.string.area_interest_chat_message),
                defaultDelay*3);
        elSendMessageWithCustomLayout(R.layout.chat_choose_interests, defaultDelay*4);
    }

    public void sendInterestsChoiceMessages(String choice) {
        // choice is filled into the second message's format string before the experience layout at
        // three delays.
        elSendMessage(context.getString(R.string.good_choice_chat_message, EmojiGenerator.getThumbsUp()),
                defaultDelay);
        elSendMessage(context.getString(R.string.have_experience_chat_message, choice),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_has_experience_interests, defaultDelay*3);
    }

    public void sendJobExperienceAddedMessages() {
        elSendMessage(context.getString(R.string.experience_added_chat_message),
                defaultDelay);
        elSendMessage(context.getString(R.string.see_jobs_chat_message),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_see_jobs, defaultDelay*3);
    }

    public void sendJobMessages() {
        // Queued at two delays rather than one, so it follows a one-delay message that a caller
        // such as sendApplyWithoutResumeMessages sends first; the folded-hands emoji fills three
        // format slots.
        elSendMessage(context.getString(R.string.heres_job_chat_message,
                        EmojiGenerator.getFoldedHands(),
                        EmojiGenerator.getFoldedHands(),
                        EmojiGenerator.getFoldedHands()),
                defaultDelay*2);
    }

    public void sendLessThanYearMessages() {
        // sendShowJobsMessages starts at two delays, leaving this one-delay text to show first,
        // for four steps in total.
        elSendMessage(context.getString(R.string.low_experience_jobs_chat_message), defaultDelay);
        sendShowJobsMessages();
    }

    public void sendLoginFailedMessages(ChatMessageCallback callback) {
        // Wrong-password text, then the forget-password layout; the callback fires right after
        // queuing.
        elSendMessage(context.getString(R.string.wrong_password_chat_message),
                defaultDelay);
        elSendMessageWithCustomLayout(R.layout.chat_forget_password, defaultDelay*2);
        if (callback != null) {
            callback.messageCallback();
        }
    }

    public void sendMoreThanYearMessages() {
        // Same structure as sendLessThanYearMessages with the high-experience text first.
        elSendMessage(context.getString(R.string.high_experience_jobs_chat_message),
                defaultDelay);
        sendShowJobsMessages();
    }

    public void sendMyNumberButNotMeMessages(ChatMessageCallback callback) {
        // One support text at one delay, followed at once by the callback.
        elSendMessage(context.getString(R.string.support_needed_chat_message),
                defaultDelay);
        if (callback != null) {
            callback.messageCallback();
        }
    }

    public void sendNameRequestMessage(ChatMessageCallback callback) {
        // One name-request text at one delay, followed at once by the callback.
        elSendMessage(context.getString(R.string.name_request_chat_message),
                defaultDelay);
        if (callback != null) {
            callback.messageCallback();
        }
    }

    public void sendNoExperienceMessages() {
        // Same structure as sendLessThanYearMessages with the no-experience text first.
        elSendMessage(context.getString(R.string.no_experience_jobs_chat_message), defaultDelay);
        sendShowJobsMessages();
    }

    public void sendNotMeMessages(String phoneNumber) {
        // phoneNumber is filled into the second message's format string; the not-my-phone layout
        // follows at three delays.
        elSendMessage(context.getString(R.string.mistake_chat_message, EmojiGenerator.getFearfulFace()),
                defaultDelay);
        elSendMessage(context.getString(R.string.confirm_phone_chat_message, phoneNumber),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_not_my_phone_options, defaultDelay*3);
    }

    public void sendPersonalInfoAddedMessages() {
        // A two-step script ending in the job-history layout.
        elSendMessage(context.getString(R.string.personal_info_added_chat_message),
                defaultDelay);
        elSendMessageWithCustomLayout(R.layout.chat_job_history, defaultDelay*2);
    }

    public void sendPersonalInfoRequestMessages() {
        // The heart-eyes emoji fills three format slots in the first message.
        elSendMessage(context.getString(R.string.nice_name_chat_message,
                        EmojiGenerator.getHeartEyes(),
                        EmojiGenerator.getHeartEyes(),
                        EmojiGenerator.getHeartEyes()),
                defaultDelay);
        elSendMessage(context.getString(R.string.personal_info_chat_message),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_additional_info_request, defaultDelay*3);
    }

    public void sendPhoneFoundMessages(String phoneNumber, ChatMessageCallback callback) {
        // phoneNumber is filled into the first message; the callback runs before any of the three
        // steps is shown.
        elSendMessage(context.getString(R.string.user_come_back_chat_message, phoneNumber),
                defaultDelay);
        elSendMessage(context.getString(R.string.type_password_chat_message),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_phone_found_options, defaultDelay*3);
        if (callback != null) {
            callback.messageCallback();
        }
    }

    public void sendPhoneNotFoundMessages() {
        // The steps of sendGreetingsNotRegistered without the welcome text, so each one comes one
        // delay earlier.
        elSendMessage(context.getString(R.string.im_el_chat_message), defaultDelay);
        elSendMessage(context.getString(R.string.area_interest_chat_message),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_choose_interests, defaultDelay*3);
    }

    public void sendRefusedPermissionMessages(ChatMessageCallback callback) {
        // One location text at one delay, followed at once by the callback.
        elSendMessage(context.getString(R.string.cant_find_location_chat_message),
                defaultDelay);
        if (callback != null) {
            callback.messageCallback();
        }
    }

    public void sendShowJobAndApply(Job job) {
        // The experience text, job text and apply-job layout appear at one, two and three delays.
        elSendMessage(context.getString(R.string.experience_added_chat_message), defaultDelay);
        elSendMessage(context.getString(R.string.heres_job_chat_message,
                        EmojiGenerator.getFoldedHands(),
                        EmojiGenerator.getFoldedHands(),
                        EmojiGenerator.getFoldedHands()),
                defaultDelay*2);
        elSendMessageWithCustomLayout(R.layout.chat_apply_job, defaultDelay*3);
    }

    public void sendShowJobsMessages() {
        // Starts at two delays, leaving the first slot for the caller's own message, as the three
        // experience-level methods use it.
        elSendMessage(context.getString(R.string.add_experience_chat_message), defaultDelay*2);
        elSendMessage(context.getString(R.string.already_jobs_chat_message), defaultDelay*3);
        elSendMessageWithCustomLayout(R.layout.chat_show_jobs, defaultDelay*4);
    }

    public void sendSkipJobExperienceMessages() {
        // The experience text at one delay, then the see-jobs layout at two.
        elSendMessage(context.getString(R.string.experience_added_chat_message),
                defaultDelay);
        elSendMessageWithCustomLayout(R.layout.chat_see_jobs, defaultDelay*2);
    }

    public void sendSuccessLoginMessages() {
        // The news text at one delay, then the see-jobs layout at two.
        elSendMessage(context.getString(R.string.some_news_chat_message),
                defaultDelay);
        elSendMessageWithCustomLayout(R.layout.chat_see_jobs, defaultDelay*2);
    }

    /**
     * Shows the candidate's text on the right with its icon straight away, without a Handler, so
     * it can appear before bot messages that are still pending.
     */
    public void sendUserMessage(String messageString) {
        Message message = new Message.Builder()
                .setUser(candidateUser)
                .setRightMessage(true)
                .setMessageText(messageString)
                .hideIcon(false)
                .setUsernameVisibility(false)
                .build();

        messageView.setMessage(message);
        messageView.scrollToEnd();
        messageSentList.add(message);
    }

    public void sendZipcodeNotValidMessages(ChatMessageCallback callback) {
        // One location text at one delay, followed at once by the callback.
        elSendMessage(context.getString(R.string.location_zero_messages), defaultDelay);
        if (callback != null) {
            callback.messageCallback();
        }
    }
}
