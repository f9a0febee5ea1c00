/*
 * Checks Homework.fromJson on backend homework objects and the mapping between Subject codes and
 * labels. BASE holds the members every object needs, and parse wraps it together with extra
 * members, which must start with a comma.
 */
package com.taldelor.zuoye.homework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    private static final String BASE = "\"key\":\"k1\",\"created_at\":\"2020-03-04 08:09:10\","
            + "\"created_day\":\"2020-03-04\",\"updated_at\":\"2020-03-05 01:02:03\",\"is_completed\":true";

    private static Homework parse(String members) {
        return Homework.fromJson(JsonParser.parseString("{" + BASE + members + "}").getAsJsonObject());
    }

    @Test
    public void fromJsonReadsSubjectTeacherAndMarks() {
        // A full object: subject 1, a correcting teacher, and one rectangle with rate 2 and two
        // marks, only the first with a position.
        Homework hw = parse(",\"correct_time\":\"2020-03-05 01:02:03\",\"rotate\":90,"
                + "\"subject\":{\"id\":1,\"name\":\"数学\"},"
                + "\"correct_teacher\":{\"id\":\"t1\",\"name\":\"王\",\"photo\":\"p1\"},"
                + "\"mistakes\":[{\"rect\":{\"x\":1,\"y\":2,\"width\":3,\"height\":4},\"rate\":2,"
                + "\"errors\":[{\"comment\":\"a\",\"position\":{\"x\":5,\"y\":6}},{\"comment\":\"b\"}]}]");
        // Subject id 1 gives the type name "maths".
        assertEquals("maths", hw.getTypeName());
        assertEquals(90, hw.getRotate());
        assertEquals("2020-03-05 01:02:03", hw.getCorrectTime());
        assertEquals("t1 王 p1", hw.getTeacherId() + " " + hw.getTeacherName() + " " + hw.getTeacherPhoto());
        // Each Mistake carries the homework's key along with its rectangle and rate.
        Mistake m = (Mistake) hw.getMistakes().get(0);
        assertEquals("k1 1 2 3 4 2", m.getKey() + " " + m.getX() + " " + m.getY() + " " + m.getWidth()
                + " " + m.getHeight() + " " + m.getRate());
        ErrorMark placed = (ErrorMark) m.getErrors().get(0);
        ErrorMark loose = (ErrorMark) m.getErrors().get(1);
        assertEquals("a 5 6", placed.getComment() + " " + placed.getX() + " " + placed.getY());
        assertEquals("b", loose.getComment());
        assertNull(loose.getX());
        assertNull(loose.getY());
    }

    @Test
    public void fromJsonFallsBackForWhatIsLeftOut() {
        // not sorted yet: no subject, rotate, teacher, correct time or mistakes
        Homework bare = parse("");
        // Left-out members fall back to "noop", 0, null or an empty list.
        assertEquals("noop", bare.getTypeName());
        assertEquals(0, bare.getRotate());
        assertEquals(0, bare.getIrregular());
        assertNull(bare.getCorrectTime());
        assertNull(bare.getTeacherName());
        assertTrue(bare.getMistakes().isEmpty());
        // unreadable: the sorter is the teacher, a null photo stays null
        Homework odd = parse(",\"correct_time\":null,\"irregular\":{\"id\":9003},"
                + "\"sort_teacher\":{\"id\":\"s1\",\"name\":\"赵\",\"photo\":null},"
                + "\"correct_teacher\":{\"id\":\"t1\",\"name\":\"王\",\"photo\":\"p1\"}");
        // With both sort_teacher and correct_teacher present, the teacher fields come from
        // sort_teacher; JSON null for the photo or correct_time reads as Java null.
        assertEquals(9003, odd.getIrregular());
        assertEquals("s1 赵", odd.getTeacherId() + " " + odd.getTeacherName());
        assertNull(odd.getTeacherPhoto());
        assertNull(odd.getCorrectTime());
        // a null subject id and a mistake without a rate
        Homework loose = parse(",\"subject\":{\"id\":null},\"mistakes\":[{\"rect\":"
                + "{\"x\":1,\"y\":2,\"width\":3,\"height\":4},\"errors\":[]}]");
        // A null subject id also gives "noop", and a rectangle without a rate gets 0.
        assertEquals("noop", loose.getTypeName());
        assertEquals(0, ((Mistake) loose.getMistakes().get(0)).getRate());
    }

    @Test
    public void subjectCodesAndLabelsMap() {
        // Codes 0, 1 and 2 map to the three subjects, while unknown codes such as -1 or 7 give
        // NOOP; every subject round-trips through its label and its code, and an unknown label
        // gives NOOP.
        assertEquals(Subject.LANGUAGE, Subject.fromCode(0));
        assertEquals(Subject.MATHS, Subject.fromCode(1));
        assertEquals(Subject.ENGLISH, Subject.fromCode(2));
        assertEquals(Subject.NOOP, Subject.fromCode(-1));
        assertEquals(Subject.NOOP, Subject.fromCode(7));
        for (Subject s : Subject.values()) {
            assertEquals(s, Subject.fromLabel(s.toString()));
            assertEquals(s, Subject.fromCode(s.getCode()));
        }
        assertEquals(Subject.NOOP, Subject.fromLabel("physics"));
    }
}
