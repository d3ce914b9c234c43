/*
 * Maps grade codes to display names through two parallel lists, where index i ties code i to name
 * i. It also builds the choices offered when a grade is edited. Lookups fall back to index 0 for
 * unknown codes or positions. The code X is kept last and handled separately by the update
 * methods.
 */
package com.dorroria.dorroria.services;

import java.util.ArrayList;
import java.util.List;

public class GradeService {
    private List<String> grades;
    private List<String> gradeNames;

    public GradeService() {
        grades = new ArrayList<>();
        gradeNames = new ArrayList<>();

        // Order matters: position i here must match entry i of gradeNames, and X must stay last
        // because getGradeWhenUpdate drops the final entry.
        grades.add("P4");
        grades.add("P5");
        grades.add("P6");
        grades.add("S1");
        grades.add("S2");
        grades.add("S3");
        grades.add("S4");
        grades.add("S5");
        grades.add("S6");
        grades.add("X");

        gradeNames.add("小学四年级");
        gradeNames.add("小学五年级");
        gradeNames.add("小学六年级");
        gradeNames.add("初中一年级");
        gradeNames.add("初中二年级");
        gradeNames.add("初中三年级");
        gradeNames.add("高中一年级");
        gradeNames.add("高中二年级");
        gradeNames.add("高中三年级");
        gradeNames.add("成人或家长");
    }

    public String[] getGradeNames() {
        return gradeNames.toArray(new String[gradeNames.size()]);
    }

    /**
     * Returns the code at position, or the first code, P4, for any position outside 0 to 9, such
     * as -1 or 10.
     */
    public String getGradeByPosition(int position) {
        for(int i = 0; i < grades.size(); i++) {
            if (i == position) {
                return grades.get(i);
            }
        }

        return grades.get(0);
    }

    public int getPositionByGrade(String grade) {
        for(int i = 0; i < grades.size(); i++) {
            if (grade.equals(grades.get(i))) {
                return i;
            }
        }

        return 0;
    }

    /**
     * A user whose grade is X gets only X's name. Anyone else gets the first nine names, P4 to S6,
     * so X is not offered; for example, S2 yields a nine-entry array.
     */
    public String[] getGradeWhenUpdate(String currentGrade) {
        String[] grades;
        if (currentGrade.equals("X")) {
            grades = new String[1];
            grades[0] = gradeNames.get(getPositionByGrade(currentGrade));
        } else {
            grades = new String[this.grades.size() - 1];
            for (int i = 0; i < (gradeNames.size() - 1); i++) {
                grades[i] = gradeNames.get(i);
            }
        }

        return grades;
    }

    public String getGradeByPositionWhenUpdate(int position, String currentGrade) {
        if (currentGrade.equals("X")) {
            return "X";
        } else {
            return getGradeByPosition(position);
        }
    }

    /**
     * With X the choice list has one entry, so this returns position 0 whatever grade is passed.
     */
    public int getPositionByGradeWhenUpdate(String grade, String currentGrade) {
        if (currentGrade.equals("X")) {
            return 0;
        } else {
            return getPositionByGrade(grade);
        }
    }

    public String getGradeName(String grade) {
        return gradeNames.get(getPositionByGrade(grade));
    }
}
