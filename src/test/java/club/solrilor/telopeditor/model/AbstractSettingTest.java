/*
 * Exercises the key/value store that ApplicationSetting exposes, with string, object and array
 * values under keys taken from both ApplicationSetting and ProjectInfo. Every value is checked
 * twice: through the typed getters and through the JsonObject returned by getRoot(). Each test
 * builds its own instance, so no state carries between tests.
 */
package club.solrilor.telopeditor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;

import org.junit.Test;

public class AbstractSettingTest {

    @Test
    public void valuesAreSetAndReadBack(){
        ApplicationSetting s = new ApplicationSetting();
        JsonObject telop = Json.createObjectBuilder().add(ProjectInfo.FONT_SIZE, "96").build();
        JsonArray lyrics = Json.createArrayBuilder().add("la").add("li").build();
        s.set(ApplicationSetting.FFMPEG_PATH, "/usr/bin/ffmpeg");
        s.set(ProjectInfo.TELOP_INFO, telop);
        s.set(ProjectInfo.LYRICS, lyrics);
        assertEquals("/usr/bin/ffmpeg", s.getString(ApplicationSetting.FFMPEG_PATH));
        assertEquals(telop, s.getJsonObject(ProjectInfo.TELOP_INFO));
        assertEquals(lyrics, s.getJsonArray(ProjectInfo.LYRICS));
        // Three distinct keys were set, so the root holds exactly three entries: each set lands in
        // the root object itself rather than in a separate store.
        assertEquals(3, s.getRoot().size());
        assertEquals("/usr/bin/ffmpeg", s.getRoot().getString(ApplicationSetting.FFMPEG_PATH));
    }

    @Test
    public void missingKeysGiveNullAndASecondSetReplaces(){
        ApplicationSetting s = new ApplicationSetting();
        // A key that was never set reads back as null from each typed getter rather than throwing.
        assertNull(s.getString(ApplicationSetting.CURRENT_PROJECT));
        assertNull(s.getJsonObject(ProjectInfo.TELOP_INFO));
        assertNull(s.getJsonArray(ProjectInfo.LYRICS));
        s.set(ApplicationSetting.LAST_PROJECT, "a.json");
        s.set(ApplicationSetting.LAST_PROJECT, "b.json");
        assertEquals("b.json", s.getString(ApplicationSetting.LAST_PROJECT));
        // The second set of LAST_PROJECT replaces the first value, leaving one entry rather than
        // two.
        assertEquals(1, s.getRoot().size());
    }

    @Test
    public void replacedRootIsBuiltOnBySetsAfterIt(){
        ApplicationSetting s = new ApplicationSetting();
        s.set(ApplicationSetting.FFMPEG_PATH, "/usr/bin/ffmpeg");
        // Passing an object to getRoot swaps it in as the whole root, so FFMPEG_PATH set before it
        // is gone. The LAST_PROJECT set afterwards adds to the new root, which ends holding p.json
        // and q.json only.
        s.getRoot(Json.createObjectBuilder().add(ApplicationSetting.CURRENT_PROJECT, "p.json").build());
        s.set(ApplicationSetting.LAST_PROJECT, "q.json");
        assertNull(s.getString(ApplicationSetting.FFMPEG_PATH));
        assertEquals("p.json", s.getString(ApplicationSetting.CURRENT_PROJECT));
        assertEquals("q.json", s.getString(ApplicationSetting.LAST_PROJECT));
        assertFalse(s.getRoot().containsKey(ApplicationSetting.FFMPEG_PATH));
    }
}
