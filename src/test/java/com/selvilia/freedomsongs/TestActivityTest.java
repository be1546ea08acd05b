/*
 * Robolectric tests of the quiz screen reached from the "Freedom Quiz" category. setUp copies the
 * database and maps every stored question text to its Test row. current() can then match the
 * question on screen, and answerRight() can tap its right buttons by tag. Time moves forward
 * through the main looper so that answer steps, the countdown and the quiz end can run. Each test
 * checks the stars shown, the screen started next and the score stored for category 6.
 */
package com.selvilia.freedomsongs;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Test;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private DataBaseHelper db;
    /**
     * Keyed by question text, so two rows with the same text keep only the last one read.
     */
    private Map<String, Test> questions = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        db = Screens.database();
        for (Test test : db.getAllTest()) {
            questions.put(test.getQuestion(), test);
        }
    }

    private Test current(TestActivity quiz) {
        // The question on screen must be one of the stored rows, and every row shown belongs to
        // category 6.
        Test test = questions.get(Screens.text(quiz, R.id.tv_question));
        assertNotNull(test);
        assertEquals(6, test.getCategeryId());
        return test;
    }

    private static Button choice(TestActivity quiz, String tag) {
        // Answer buttons are found by tag, and a stored answer holds the tag of its right button.
        return (Button) quiz.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static boolean twoAnswers(Test test) {
        // A null or empty second answer means one tap answers the question.
        return test.getAnswer2() != null && !test.getAnswer2().equals("");
    }

    private static void waitFor(int millis) {
        // Moves the main looper's clock forward and runs every task due within that time.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Taps the right answer(s) of the current question */
    private void answerRight(TestActivity quiz) {
        Test test = current(quiz);
        choice(quiz, test.getAnswer()).performClick();
        if (twoAnswers(test)) {
            choice(quiz, test.getAnswer2()).performClick();
        }
        // Runs work due in the next 100 ms, which moves the screen on to the next question, as the
        // title checks after calls show.
        waitFor(100);
    }

    private static float stars(TestActivity quiz) {
        return ((RatingBar) quiz.findViewById(R.id.rb_test)).getRating();
    }

    @org.junit.Test
    public void rightThenWrongAnswerSavesTheScore() {
        TestActivity quiz = Screens.fromHome("Freedom Quiz", TestActivity.class);
        assertEquals("Question 1:", Screens.text(quiz, R.id.tv_title_question));
        answerRight(quiz);
        assertEquals("Question 2:", Screens.text(quiz, R.id.tv_title_question));
        assertEquals(1f, stars(quiz), 0f);

        Test test = current(quiz);
        String wrong = null;
        // Picks a tag that is neither right answer and whose button shows text other than "-", the
        // label of an unused choice. The last such tag wins.
        for (String tag : new String[]{"1", "2", "3", "4"}) {
            if (!tag.equals(test.getAnswer()) && !tag.equals(test.getAnswer2())
                    && !choice(quiz, tag).getText().toString().equals("-")) {
                wrong = tag;
            }
        }
        choice(quiz, wrong).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tv_response).getVisibility());
        // A wrong answer shows the question's help text and the back controls.
        assertEquals(test.getHelp(), Screens.text(quiz, R.id.tv_response));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ll_back).getVisibility());

        quiz.findViewById(R.id.b_back).performClick();
        Screens.next(quiz, CategoriesActivity.class);
        // The one right answer given before the wrong one is the stored score.
        assertEquals(1, db.getCategoryById(6).getScore());
    }

    @org.junit.Test
    public void twoAnswerQuestionNeedsBothTaps() {
        // the quiz asks ten of its eleven questions in a random order: play until the one with two answers comes
        for (int round = 0; round < 20; round++) {
            TestActivity quiz = Screens.fromHome("Freedom Quiz", TestActivity.class);
            // Ten questions per round. When all ten pass without the two-answer question, the loop
            // starts a new quiz.
            for (int asked = 1; asked <= 10; asked++) {
                Test test = current(quiz);
                if (twoAnswers(test)) {
                    choice(quiz, test.getAnswer2()).performClick();
                    // One of the two right taps leaves the same question on screen, even after a
                    // second.
                    waitFor(1000);
                    assertEquals("Question " + asked + ":", Screens.text(quiz, R.id.tv_title_question));
                    choice(quiz, test.getAnswer()).performClick();
                    waitFor(100);
                    // Every earlier question was answered right, so the stars equal the number
                    // asked.
                    assertEquals(asked, stars(quiz), 0f);
                    // After the tenth question there is no next title to check.
                    assertTrue(asked == 10 || Screens.text(quiz, R.id.tv_title_question).equals("Question " + (asked + 1) + ":"));
                    return;
                }
                answerRight(quiz);
            }
        }
        throw new AssertionError("the question with two answers never came");
    }

    @org.junit.Test
    public void timerRunningOutEndsTheQuizWithTheScoreSoFar() {
        TestActivity quiz = Screens.fromHome("Freedom Quiz", TestActivity.class);
        answerRight(quiz);
        // Sixty seconds of looper time lets the countdown run out, and the single right answer is
        // kept as the score.
        waitFor(60000);
        Screens.next(quiz, CategoriesActivity.class);
        assertEquals(1, db.getCategoryById(6).getScore());
    }

    @org.junit.Test
    public void countdownWaitsWhileTheQuizIsLeft() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class,
                Screens.intent(TestActivity.class, Category.ID, 6)).setup();
        TestActivity quiz = controller.get();
        // Uses part of the countdown before the quiz is left.
        waitFor(30000);
        controller.pause().stop();
        waitFor(60000);
        // Sixty seconds while stopped would end the quiz if the countdown still ran.
        assertFalse(quiz.isFinishing());

        // back in the quiz, the question's last 29 seconds run out
        controller.restart().resume();
        waitFor(30000);
        Screens.next(quiz, CategoriesActivity.class);
    }

    @org.junit.Test
    public void quizOfFewerThanTenQuestionsEndsAfterItsLast() {
        // Keeps only question rows with te_id up to 3, so the quiz has at most three questions.
        db.getWritableDatabase().execSQL("DELETE FROM test WHERE te_id > 3");
        // Closes this helper's connection before the quiz screen reads the table.
        db.close();
        TestActivity quiz = Screens.fromHome("Freedom Quiz", TestActivity.class);
        for (int asked = 0; asked < 3; asked++) {
            answerRight(quiz);
        }
        // Gives the quiz three seconds to end after its last question.
        waitFor(3000);
        Screens.next(quiz, CategoriesActivity.class);
        assertEquals(3, db.getCategoryById(6).getScore());
    }

    @org.junit.Test
    public void tenRightAnswersEndTheQuizWithTen() {
        TestActivity quiz = Screens.fromHome("Freedom Quiz", TestActivity.class);
        for (int asked = 0; asked < 10; asked++) {
            answerRight(quiz);
        }
        // Ten right answers show ten stars.
        assertEquals(10f, stars(quiz), 0f);
        waitFor(3000);
        Screens.next(quiz, CategoriesActivity.class);
        // The stored score of category 6 matches the stars.
        assertEquals(10, db.getCategoryById(6).getScore());
    }
}
