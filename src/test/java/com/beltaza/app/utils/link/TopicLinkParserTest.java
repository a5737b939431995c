/*
 * Feeds the parser markup of the form [text](link) and checks that parser() keeps only the
 * bracketed text, while the topic and user ids come from the tid and uid query parameters.
 */
package com.beltaza.app.utils.link;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicLinkParserTest {
    @Test
    public void stripsTopicAndAtMarkupAndKeepsTheirIds() {
        TopicLinkParser parser = new TopicLinkParser(
                "Charged at [#Airport#](cl://social/topic?tid=7) with [@Li](cl://user/pf?uid=42)");
        assertEquals("Charged at #Airport# with @Li", parser.parser());
        assertEquals("7", parser.getTopics().get(0).id);
        assertEquals("Airport", parser.getTopics().get(0).name);
        assertEquals("42", parser.getAtUsers().get(0).id);
        assertEquals("Li", parser.getAtUsers().get(0).name);
    }
}
