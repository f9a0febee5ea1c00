/*
 * Holds one homework picture record parsed from server JSON, with its mistakes, subject, teacher
 * and timestamps. fromJson reads the required fields, maps the subject id through
 * Subject.fromCode, parses mistakes with parseMistakes, picks the teacher object by the irregular
 * id, and sets irregular after construction.
 */
package com.taldelor.zuoye.homework.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldelor.zuoye.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Homework {
    /**
     * Zero unless the JSON has an "irregular" object; a positive id switches the teacher source to
     * "sort_teacher".
     */
    private int irregular;
    private String createdAt;
    private String createdDay;
    private String key;
    private boolean completed;
    private String correctTime;
    /**
     * Never null, since Subject.fromCode maps unknown codes to NOOP.
     */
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

    /**
     * The subject arrives as an int code and is turned into a Subject here; irregular is not a
     * parameter.
     */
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

    /**
     * Returns the lowercase label, such as "maths" for code 1, or "noop" for unknown subjects.
     */
    public String getTypeName() {
        return type.label;
    }

    private void setIrregular(int irregular) {
        this.irregular = irregular;
    }

    /**
     * A missing "mistakes" array gives an empty list; inside each entry, "rect" with x, y, width
     * and height and an "errors" array must be present, while "rate" defaults to 0.
     */
    private static List parseMistakes(JsonObject json) {
        List mistakes = new ArrayList();

        JsonArray mistakeList = json.getAsJsonArray("mistakes");
        if (mistakeList != null) {
            for (int n = 0; n < mistakeList.size(); ++n) {
                JsonObject record = mistakeList.get(n).getAsJsonObject();
                JsonObject rect = record.getAsJsonObject("rect");

                int rate = record.has("rate") ? record.getAsJsonPrimitive("rate").getAsInt() : 0;

                List<ErrorMark> errors = new ArrayList<>();
                JsonArray errorList = record.getAsJsonArray("errors");
                for (int num = 0; num < errorList.size(); ++num) {
                    JsonObject item = errorList.get(num).getAsJsonObject();
                    JsonObject position = item.getAsJsonObject("position");

                    // position and its x and y are each optional, and a missing one becomes a null
                    // coordinate, while "comment" must be present.
                    errors.add(new ErrorMark(
                            item.get("comment").getAsString(),
                            position == null || position.get("x") == null ? null : position.get("x").getAsInt(),
                            position == null || position.get("y") == null ? null : position.get("y").getAsInt())
                    );
                }

                // The key is read from the outer homework object, so every mistake carries the
                // homework's key.
                Mistake mistake = new Mistake(
                        json.get("key").getAsString(),
                        rect.get("x").getAsInt(),
                        rect.get("y").getAsInt(),
                        rect.get("width").getAsInt(),
                        rect.get("height").getAsInt(),
                        errors,
                        rate);
                mistakes.add(mistake);
            }
        }
        return mistakes;
    }

    public static Homework fromJson(JsonObject result) {
        List mistakes = parseMistakes(result);
        // -1 is kept when "subject" is absent, not an object, or has a JSON null id, and it maps
        // to NOOP.
        int subjectId = -1;

        if (result.get("subject") != null && result.get("subject").isJsonObject()) {
            JsonObject sub = result.getAsJsonObject("subject");
            subjectId = sub.get("id").isJsonNull() ? -1 : sub.get("id").getAsInt();
        }

        int irregular = 0;
        // Example: "irregular": {"id": 3} gives 3 and the teacher below is read from
        // "sort_teacher"; a missing or non-object value keeps 0 and "correct_teacher".
        if (result.get("irregular") != null && result.get("irregular").isJsonObject()) {
            JsonObject irregularPictures = result.get("irregular").getAsJsonObject();
            irregular = irregularPictures.get("id").getAsInt();
            AppUtils.logDebug("====>", "ok, I got invalid pictures.");
        }

        String teacherKey = "correct_teacher";
        if (irregular > 0) {
            teacherKey = "sort_teacher";
        }

        JsonObject myTeacher = null;
        // A missing or non-object teacher leaves all three teacher fields null; inside the object,
        // each of id, name and photo becomes null when its value is JSON null.
        if (result.get(teacherKey) != null && result.get(teacherKey).isJsonObject()) {
            myTeacher = result.get(teacherKey).getAsJsonObject();
        }

        // created_at, created_day, updated_at, key and is_completed must be present; correct_time
        // may be absent or null, and a missing rotate becomes 0.
        Homework obj = new Homework(
                result.get("created_at").getAsString(),
                result.get("created_day").getAsString(),
                result.get("updated_at").getAsString(),
                result.get("key").getAsString(),
                result.get("is_completed").getAsBoolean(),
                (result.get("correct_time") == null || result.get("correct_time").isJsonNull()) ? null : result.get("correct_time").getAsString(),
                subjectId,
                mistakes,
                result.get("rotate") == null ? 0 : result.get("rotate").getAsInt(),
                myTeacher != null && !myTeacher.get("id").isJsonNull() ? myTeacher.get("id").getAsString() : null,
                myTeacher != null && !myTeacher.get("name").isJsonNull() ? myTeacher.get("name").getAsString() : null,
                myTeacher != null && !myTeacher.get("photo").isJsonNull() ? myTeacher.get("photo").getAsString() : null
        );
        obj.setIrregular(irregular);
        return obj;
    }
}
