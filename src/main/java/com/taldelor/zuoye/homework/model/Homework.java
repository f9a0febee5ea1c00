package com.taldelor.zuoye.homework.model;

import com.b.a.a_2;
import com.b.a.e;
import com.taldelor.zuoye.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Homework {
    private int irregular;
    private String createdAt;
    private String createdDay;
    private String key;
    private boolean completed;
    private String correctTime;
    private Subject type;
    private List mistakes;
    private int rotate;
    private String teacherId;
    private String teacherName;
    private String teacherPhoto;
    private String updatedAt;

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getRotate() {
        return rotate;
    }

    public Homework(String createdAt, String createdDay, String updatedAt,
                    String key, boolean completed, String correctTime,
                    int type, List mistakes, int rotate, String teacherId, String teacherName, String teacherPhoto) {
        this.createdAt = createdAt;
        this.createdDay = createdDay;
        this.key = key;
        this.completed = completed;
        this.correctTime = correctTime;
        this.type = Subject.fromCode(type);
        this.mistakes = mistakes;
        this.rotate = rotate;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.teacherPhoto = teacherPhoto;
        this.updatedAt = updatedAt;
    }

    public int getIrregular() {
        return irregular;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedDay() {
        return createdDay;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getKey() {
        return key;
    }

    public String getCorrectTime() {
        return correctTime;
    }

    public List getMistakes() {
        return mistakes;
    }

    public String getTypeName() {
        return type.label;
    }

    private void setIrregular(int irregular) {
        this.irregular = irregular;
    }

    /**
     * Builds one Mistake for each entry under "mistakes". When mistakeList is null the result is
     * an empty list, never null.
     */
    private static List parseMistakes(e json) {
        List mistakes = new ArrayList();

        a_2 mistakeList = json.d("mistakes");
        if (mistakeList != null) {
            for (int n = 0; n < mistakeList.a(); ++n) {
                e record = mistakeList.a(n).j();
                e rect = record.e("rect");

                // rate is 0 when the check on "rate" fails.
                int rate = record.a("rate") ? record.c("rate").d() : 0;

                List<ErrorMark> errors = new ArrayList<>();
                a_2 errorList = record.d("errors");
                // Each mistake record is expected to carry "errors" and "rect".
                for (int num = 0; num < errorList.a(); ++num) {
                    e item = errorList.a(num).j();
                    // position may be null. The ErrorMark then gets null for both x and y. A
                    // single missing coordinate is also null.
                    e position = item.e("position");

                    errors.add(new ErrorMark(
                            item.b("comment").c(),
                            position == null || position.b("x") == null ? null : position.b("x").d(),
                            position == null || position.b("y") == null ? null : position.b("y").d())
                    );
                }

                // The key comes from json, the homework object, not from record, so every mistake
                // of one homework shares the same key.
                Mistake mistake = new Mistake(
                        json.b("key").c(),
                        rect.b("x").d(),
                        rect.b("y").d(),
                        rect.b("width").d(),
                        rect.b("height").d(),
                        errors,
                        rate);
                mistakes.add(mistake);
            }
        }
        return mistakes;
    }

    /**
     * Fields missing from result fall back as follows: subject becomes NOOP, rotate becomes 0, and
     * correct_time and the teacher fields become null.
     */
    public static Homework fromJson(e result) {
        List mistakes = parseMistakes(result);
        // -1 maps to NOOP in Subject.fromCode. It stays -1 unless the subject branch below
        // supplies an id.
        int subject_id = -1;

        if (result.b("subject") != null && result.b("subject").g()) {
            e sub = result.e("subject");
            subject_id = sub.b("id").i() ? -1 : sub.b("id").d();
        }

        int irregular = 0;
        if (result.b("irregular") != null && result.b("irregular").g()) {
            e irregularPictures = result.b("irregular").j();
            irregular = irregularPictures.b("id").d();
            AppUtils.logDebug("====>", "ok, I got invalid pictures.");
        }

        // A homework with irregular > 0 takes its teacher from "sort_teacher" instead of
        // "correct_teacher".
        String typeName = "correct_teacher";
        if (irregular > 0) {
            typeName = "sort_teacher";
        }

        // When myTeacher stays null, the teacher id, name and photo are all passed as null.
        e myTeacher = null;
        if (result.b(typeName) != null && result.b(typeName).g()) {
            myTeacher = result.b(typeName).j();
        }

        Homework obj = new Homework(
                result.b("created_at").c(),
                result.b("created_day").c(),
                result.b("updated_at").c(),
                result.b("key").c(),
                result.b("is_completed").e(),
                (result.b("correct_time") == null || result.b("correct_time").i()) ? null : result.b("correct_time").c(),
                subject_id,
                mistakes,
                result.b("rotate") == null ? 0 : result.b("rotate").d(),
                myTeacher != null && !myTeacher.b("id").i() ? myTeacher.b("id").c() : null,
                myTeacher != null && !myTeacher.b("name").i() ? myTeacher.b("name").c() : null,
                myTeacher != null && !myTeacher.b("photo").i() ? myTeacher.b("photo").c() : null
        );
        // The constructor takes no irregular argument, so it must be set here, before obj is
        // returned.
        obj.setIrregular(irregular);
        return obj;
    }
}
