/*
 * Turns text containing topic links [#title#](scheme) and mention links [@name](scheme) into
 * display text, replacing each link with its bracketed title and recording a TopicLink per link.
 * parser() runs the topic pass over the raw content and then the mention pass over the result,
 * filling the lists that getTopics and getAtUsers return. The static getTopic runs only the topic
 * pass and leaves those lists untouched.
 */
package com.beltaza.app.utils.link;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicLinkParser {
    /**
     * topic 格式：[#title#](scheme)
     */
    private static final String TOPIC_PATTERN = "\\[#.*?#\\]\\(.*?\\)";
    // @用户格式：[@name](scheme)
    private final String AT_PATTERN = "\\[@.*?\\]\\(.*?\\)";

    private String mContent;
    private List<TopicLink> mTopics;
    private List<TopicLink> mAtUsers;

    public TopicLinkParser(String content) {
        mContent = content;
        mTopics = new ArrayList<>();
        mAtUsers = new ArrayList<>();
    }

    public String parser() {
        // Null or empty content returns "" and leaves both lists empty.
        if (TextUtils.isEmpty(mContent)) {
            return "";
        } else {
            //parse topic
            Pattern p = Pattern.compile(TOPIC_PATTERN, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(mContent);
            // appendReplacement copies the text between matches into sb, so sb ends up as the
            // content with every topic link replaced.
            StringBuffer sb = new StringBuffer();

            while (m.find()) {
                String searchQ = mContent.substring(m.start(), m.end());
                int lbIndex = searchQ.indexOf("[");
                int rbIndex = searchQ.indexOf("]");
                String title = searchQ.substring(lbIndex + 1, rbIndex);
                // The title is quoted so appendReplacement keeps $ and \ as literal characters.
                m.appendReplacement(sb, Matcher.quoteReplacement(title));
                lbIndex = searchQ.indexOf("(");
                rbIndex = searchQ.indexOf(")");
                String scheme = searchQ.substring(lbIndex + 1, rbIndex);
                Uri uri = Uri.parse(scheme);
                TopicLink topic = new TopicLink();
                // Strips the leading and trailing '#': "#Cats#" gives "Cats"; the pattern
                // guarantees the title is at least two characters.
                topic.name = title.substring(1, title.length() - 1);
                topic.title = title;
                topic.scheme = scheme;
                // Uri.getQueryParameter returns null when tid is absent, so id may be null.
                topic.id = uri.getQueryParameter("tid");
                // Every branch sets 21; a scheme whose encoded path is null makes this String
                // switch throw NullPointerException.
                switch (uri.getEncodedPath()) {
                    case "/topic":
                        topic.type = 21;
                        break;
                    case "/topicDetial":
                        topic.type = 21;
                        break;
                    default:
                        topic.type = 21;
                        break;
                }
                mTopics.add(topic);
            }
            // Without appendTail the text after the last link would be dropped.
            m.appendTail(sb);
            String result = sb.toString();

            //parse at_user
            m = p.compile(AT_PATTERN, Pattern.CASE_INSENSITIVE).matcher(result);
            sb = new StringBuffer();
            while (m.find()) {
                String searchQ = result.substring(m.start(), m.end());
                int lbIndex = searchQ.indexOf("[");
                int rbIndex = searchQ.indexOf("]");
                String title = searchQ.substring(lbIndex + 1, rbIndex);
                m.appendReplacement(sb, Matcher.quoteReplacement(title));
                lbIndex = searchQ.indexOf("(");
                rbIndex = searchQ.indexOf(")");
                String scheme = searchQ.substring(lbIndex + 1, rbIndex);
                Uri uri = Uri.parse(scheme);
                TopicLink atUser = new TopicLink();
                // Drops only the leading '@', so "@Ann" gives the name "Ann".
                atUser.name = title.substring(1, title.length());
                atUser.title = title;
                atUser.scheme = scheme;
                atUser.id = uri.getQueryParameter("uid");
                switch (uri.getEncodedPath()) {
                    // Both branches give 1, so the path only has to be non-null.
                    case "/pf":
                        atUser.type = 1;
                        break;
                    default:
                        atUser.type = 1;
                        break;
                }
                mAtUsers.add(atUser);
            }
            m.appendTail(sb);
            // The returned text has both link kinds replaced by their titles.
            return sb.toString();
        }
    }

    /**
     * Returns null for empty content or when no topic link matches; the rebuilt text in sb is
     * discarded.
     */
    public static TopicLink getTopic(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            //parse topic
            Pattern p = Pattern.compile(TOPIC_PATTERN, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(content);
            StringBuffer sb = new StringBuffer();
            List<TopicLink> mTopics = null;

            while (m.find()) {
                mTopics = new ArrayList<>();
                String searchQ = content.substring(m.start(), m.end());
                int lbIndex = searchQ.indexOf("[");
                int rbIndex = searchQ.indexOf("]");
                String title = searchQ.substring(lbIndex + 1, rbIndex);
                m.appendReplacement(sb, Matcher.quoteReplacement(title));
                lbIndex = searchQ.indexOf("(");
                rbIndex = searchQ.indexOf(")");
                String scheme = searchQ.substring(lbIndex + 1, rbIndex);
                Uri uri = Uri.parse(scheme);
                TopicLink topic = new TopicLink();
                topic.name = title.substring(1, title.length() - 1);
                topic.title = title;
                topic.scheme = scheme;
                topic.id = uri.getQueryParameter("tid");
                switch (uri.getEncodedPath()) {
                    case "/topic":
                        topic.type = 21;
                        break;
                    case "/topicDetial":
                        topic.type = 21;
                        break;
                    default:
                        topic.type = 21;
                        break;
                }
                mTopics.add(topic);
            }
            return (mTopics != null && mTopics.size() > 0) ? mTopics.get(0) : null;
        }
    }

    /**
     * Returns the live list, empty until parser() runs; calling parser() again appends to it.
     */
    public List<TopicLink> getTopics() {
        return mTopics;
    }

    public List<TopicLink> getAtUsers() {
        return mAtUsers;
    }
}
