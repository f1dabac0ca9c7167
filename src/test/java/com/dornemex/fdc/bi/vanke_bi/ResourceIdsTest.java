/*
 * Reads the generated R.java named by the aapt.r.java property into a sorted map from type/name to
 * id. It checks every matching static int of the three committed R classes against that map,
 * requires the matched keys to cover the whole map, and then checks that the app's Resources names
 * each id as this package's type/name.
 */
package com.dornemex.fdc.bi.vanke_bi;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Every resource that aapt packaged has the id that the committed R classes give it. */
@RunWith(AppTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void aaptIdsAgreeWithTheCommittedR() throws Exception {
        Map<String, Integer> aapt = new TreeMap<>();
        // The class line seen most recently; each constant takes it as its key prefix, so "public
        // static final int app_name=0x7f0b0001;" under class string gives the key string/app_name.
        String type = null;
        Matcher m;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("aapt.r.java")))) {
            if ((m = Pattern.compile("public static final class (\\w+)").matcher(line)).find()) {
                type = m.group(1);
            } else if (!"styleable".equals(type)
                    && (m = Pattern.compile("public static final int (\\w+)=(0x[0-9a-f]+);").matcher(line)).find()) {
                aapt.put(type + "/" + m.group(1), Integer.decode(m.group(2)));
            }
        }
        Map<String, Integer> committed = new TreeMap<>();
        // A key found in several of these classes is checked against the same aapt id each time.
        // Fields with no aapt key are skipped, so extra committed entries never fail the test.
        for (Class<?> r : new Class<?>[] {R.class, com.dornemex.emp.shell.R.class, com.dravevex.R.class}) {
            for (Class<?> kind : r.getClasses()) {
                for (Field f : kind.getFields()) {
                    String key = kind.getSimpleName() + "/" + f.getName();
                    if (aapt.containsKey(key) && f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
                        assertEquals(r.getName() + " " + key, aapt.get(key), (Integer) f.getInt(null));
                        committed.put(key, f.getInt(null));
                    }
                }
            }
        }
        assertEquals("every packaged resource is in the committed R", aapt.keySet(), committed.keySet());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            assertEquals(R.class.getPackage().getName() + ":" + e.getKey(), res.getResourceName(e.getValue()));
        }
    }
}
