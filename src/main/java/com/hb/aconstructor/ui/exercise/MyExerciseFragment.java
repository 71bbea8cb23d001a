package com.hb.aconstructor.ui.exercise;

import com.hb.aconstructor.ui.exam.MyExamFragment;

/**
 * The exercise tab: MyExamFragment already shows the exercises when its model is 1, which is what
 * MainActivity sets.
 */
public class MyExerciseFragment extends MyExamFragment {
}
