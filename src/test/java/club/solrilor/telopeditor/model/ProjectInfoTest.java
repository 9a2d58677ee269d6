/*
 * Checks that ProjectInfo keeps its cached list of MusicXML paths in step with the JSON array
 * stored under PROJECT_MUSICXML_FILES in its root. The list goes through adding, finding,
 * indexing, removing by path or by index, and replacing the root. After each change, assertFiles
 * compares both views against one expected array, so any drift between them fails the test.
 */
package club.solrilor.telopeditor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.json.Json;
import javax.json.JsonArray;

import org.junit.Test;

public class ProjectInfoTest {

    /**
     * The JSON root and the cached list must hold the same paths.
     */
    static void assertFiles(ProjectInfo p, String... files){
        // The expected array keeps the given order. With no paths it is empty, so a fresh
        // ProjectInfo must already hold an empty array under the key, not a missing one.
        JsonArray expected = Json.createArrayBuilder(Arrays.asList(files)).build();
        assertEquals(expected, p.getMusicXmlFiles());
        assertEquals(expected, p.getRoot().getJsonArray(ProjectInfo.PROJECT_MUSICXML_FILES));
    }

    @Test
    public void musicXmlFilesAreAddedFoundAndRemoved(){
        ProjectInfo p = new ProjectInfo();
        assertFiles(p);
        p.addMusicXmlFile("a.musicxml");
        p.addMusicXmlFile("b.musicxml");
        p.addMusicXmlFile("c.musicxml");
        assertFiles(p, "a.musicxml", "b.musicxml", "c.musicxml");
        // Positions are zero-based, so the second path added is at 1.
        assertEquals(1, p.findMusicXmlFle("b.musicxml"));
        assertEquals("c.musicxml", p.getMusicXmlFile(2));
        // Removing a leaves b, c; removing index 1 then drops c, leaving only b.
        p.removeMusicXmlFile("a.musicxml");
        p.removeMusicXmlFile(1);
        assertFiles(p, "b.musicxml");
    }

    @Test
    public void duplicateAndAbsentPathsChangeNothing(){
        ProjectInfo p = new ProjectInfo();
        p.addMusicXmlFile("a.musicxml");
        // Adding a path that is already listed is ignored, so the list keeps a single entry.
        p.addMusicXmlFile("a.musicxml");
        // An absent path is reported as -1, and removing it leaves both views untouched.
        assertEquals(-1, p.findMusicXmlFle("z.musicxml"));
        p.removeMusicXmlFile("z.musicxml");
        assertFiles(p, "a.musicxml");
    }

    @Test
    public void indexOutOfRangeThrows(){
        ProjectInfo p = new ProjectInfo();
        p.addMusicXmlFile("a.musicxml");
        try {
            // Index 1 is one past the end of a one-element list, so this must throw
            // IndexOutOfBoundsException. Both views must stay unchanged after the failed removal.
            p.removeMusicXmlFile(1);
            throw new AssertionError("no exception");
        } catch(IndexOutOfBoundsException expected){
            assertFiles(p, "a.musicxml");
        }
    }

    @Test
    public void listIsReloadedWithTheRoot(){
        ProjectInfo p = new ProjectInfo();
        p.addMusicXmlFile("a.musicxml");
        // Replacing the root reloads the list from the new array, so a is forgotten and the later
        // add appends after x.
        p.getRoot(Json.createObjectBuilder()
                .add(ProjectInfo.PROJECT_MUSICXML_FILES, Json.createArrayBuilder().add("x.musicxml")).build());
        assertTrue(p.findMusicXmlFle("a.musicxml") < 0);
        p.addMusicXmlFile("y.musicxml");
        assertFiles(p, "x.musicxml", "y.musicxml");
    }
}
