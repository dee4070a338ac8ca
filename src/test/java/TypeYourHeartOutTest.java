/*
 * Drives the game panel through its modes by handing synthetic key presses straight to its key
 * listeners and by calling step and paint directly, all on the event thread. Shared helpers walk a
 * fresh game through the heart tutorial into tutorial_4 and then into play, so each test starts
 * from a known mode. The layout helper checks the five-part border layout that both the frame and
 * the applet fill. Only the main test opens a real window and clicks into it with a Robot to check
 * focus.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class TypeYourHeartOutTest {

    /**
     * The eleven play words run together, from brushing after READY to win; typing them in one go
     * finishes a run.
     */
    static final String PLAY_WORDS = "brushingbowlingcookjogshopsnowballsoccertelevisionsleepdreamwin";

    // Acts and checks run in one go on the event thread, so no timer tick falls in between.
    static void onEdt(Runnable act) throws Throwable {
        try {
            // invokeAndWait wraps any failure, a failed assertion included, in
            // InvocationTargetException; rethrowing the cause lets JUnit report the original
            // error.
            SwingUtilities.invokeAndWait(act);
        } catch(InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Builds one KEY_PRESSED event per character and passes it to every registered listener
     * directly, so neither focus nor a keyboard is needed; only keyPressed is called.
     */
    static void type(TypeYourHeartOut game, String keys) {
        for(char c : keys.toCharArray()) {
            KeyEvent e = new KeyEvent(game, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.getExtendedKeyCodeForChar(c), c);
            for(KeyListener l : game.getKeyListeners()) {
                l.keyPressed(e);
            }
        }
    }

    static String mode(TypeYourHeartOut game) {
        // String.valueOf gives text for the field whatever its declared type.
        return String.valueOf(game.mode);
    }

    // Fresh hearts stand at 250 and 500, 50 wide, so a line at 260 hits the first one.
    static void toTutorial4(TypeYourHeartOut game) {
        // From the title any key starts tutorial_1, and the comma moves on to tutorial_2, where
        // commas are beats.
        type(game, "x,");
        game.heartbeatPanel.currentX = 260;
        // Six good beats: three in a row finish tutorial_2 and three more finish tutorial_3,
        // leaving the game in tutorial_4.
        type(game, ",,,,,,");
    }

    static void toPlay(TypeYourHeartOut game) {
        toTutorial4(game);
        // Types the tutorial_4 word, the tutorial_5 phrase with its space, then ready, which
        // enters play.
        type(game, "practicepractice moreready");
    }

    static int pictureColor(TypeYourHeartOut game) {
        // Paints the game into an off-screen RGB image and reads one pixel near the bottom centre
        // with alpha masked off; zero is black, the colour a fresh image starts with.
        BufferedImage image = new BufferedImage(450, 300, BufferedImage.TYPE_INT_RGB);
        // Sizing the panel first gives paint the same bounds as the image.
        game.setSize(450, 300);
        game.paint(image.getGraphics());
        return image.getRGB(200, 280) & 0xFFFFFF;
    }

    // The game panel fills the centre, its four companions take the edges.
    static TypeYourHeartOut gameLayout(Container contentPane) {
        BorderLayout layout = (BorderLayout)contentPane.getLayout();
        TypeYourHeartOut game = (TypeYourHeartOut)layout.getLayoutComponent(BorderLayout.CENTER);
        assertSame(game.heartbeatPanel, layout.getLayoutComponent(BorderLayout.NORTH));
        assertSame(game.heartProgressBar, layout.getLayoutComponent(BorderLayout.EAST));
        assertSame(game.wordProgressBar, layout.getLayoutComponent(BorderLayout.WEST));
        assertSame(game.wordPanel, layout.getLayoutComponent(BorderLayout.SOUTH));
        // The colours tell the heart bar from the word bar beyond their positions.
        assertEquals(Color.RED, game.heartProgressBar.getForeground());
        assertEquals(Color.GREEN, game.wordProgressBar.getForeground());
        return game;
    }

    @Test
    public void mainOpensTheFrameWithTheGamePanelFocused() throws Throwable {
        // Runs the real entry point, then searches all frames on the event thread; the last
        // visible JFrame found is taken as the game's.
        TypeYourHeartOut.main();
        // A one-element array lets the lambda hand the panel out, since a captured local must be
        // effectively final.
        TypeYourHeartOut[] game = new TypeYourHeartOut[1];
        onEdt(() -> {
            JFrame frame = null;
            for(Frame f : Frame.getFrames()) {
                if(f.isVisible() && f instanceof JFrame) {
                    frame = (JFrame)f;
                }
            }
            assertEquals(500, frame.getWidth());
            assertEquals(500, frame.getHeight());
            game[0] = gameLayout(frame.getContentPane());
        });

        // Without a window manager the frame takes focus only after a click into it.
        Point p = game[0].getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(p.x + 100, p.y + 100);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Polls up to 50 times at 100 ms, about five seconds, because focus arrives asynchronously
        // after the click.
        for(int i = 0; i < 50 && !game[0].isFocusOwner(); i++) {
            Thread.sleep(100);
        }
        assertTrue(game[0].isFocusOwner());
        // Disposing the window keeps it from counting among visible frames afterwards.
        onEdt(() -> SwingUtilities.getWindowAncestor(game[0]).dispose());
    }

    @Test
    public void anyKeyOnTheTitleStartsTheTutorialWithoutTyping() throws Throwable {
        onEdt(() -> {
            TypeYourHeartOut game = new TypeYourHeartOut();
            // Zeroing startTime shows that the first key sets the run's clock.
            game.startTime = 0;
            type(game, "p");
            assertEquals("tutorial_1", mode(game));
            // The starting key is not counted as a typed letter.
            assertEquals(0, game.currentLetterIndex);
            assertTrue(game.startTime > 0);
        });
    }

    @Test
    public void heartTutorialAdvancesOnThreeGoodBeatsInARow() throws Throwable {
        onEdt(() -> {
            TypeYourHeartOut game = new TypeYourHeartOut();
            type(game, "x,");
            assertEquals("tutorial_2", mode(game));
            assertTrue(game.heartbeatPanel.alive);
            // Entering tutorial_2 revives the monitor with an empty beat queue.
            assertTrue(game.heartbeatPanel.heartbeatQueue.isEmpty());

            // A bad beat breaks the streak, but costs nothing outside play
            game.heartbeatPanel.currentX = 260;
            type(game, ",,");
            // At 0 the line lies before the heart at 250, so this beat misses and resets the
            // streak; the next two good beats alone do not advance.
            game.heartbeatPanel.currentX = 0;
            type(game, ",");
            assertEquals(100, game.heartHealth);
            game.heartbeatPanel.currentX = 260;
            type(game, ",,");
            assertEquals("tutorial_2", mode(game));
            type(game, ",");
            assertEquals("tutorial_3", mode(game));

            // In tutorial_3 each step drains heart health by 0.25, 100 down to 99.75.
            game.step();
            assertEquals(99.75, game.heartHealth);
            type(game, ",,,");
            assertEquals("tutorial_4", mode(game));
            // Reaching tutorial_4 also loads practice into the word panel.
            assertEquals("practice", game.wordPanel.currentWord);
        });
    }

    @Test
    public void beatsInPlayGainOrLoseHeartHealth() throws Throwable {
        onEdt(() -> {
            TypeYourHeartOut game = new TypeYourHeartOut();
            toPlay(game);
            // From 50, a good beat adds 10 (50 to 60) and counts one beat in a row.
            game.heartHealth = 50;
            type(game, "1");
            assertEquals(60, game.heartHealth);
            assertEquals(1, game.beatsInARow);

            // At 100 the line misses both hearts at 250 and 500; the miss takes the 10 back,
            // resets the streak and stores its position in badBeats.
            game.heartbeatPanel.currentX = 100;
            type(game, "1");
            assertEquals(50, game.heartHealth);
            assertEquals(0, game.beatsInARow);
            assertEquals(100.0, game.heartbeatPanel.badBeats.get(0));
        });
    }

    @Test
    public void typingLeadsThroughTheTutorialWordsIntoPlayWithPictures() throws Throwable {
        onEdt(() -> {
            TypeYourHeartOut game = new TypeYourHeartOut();
            toTutorial4(game);
            type(game, "pr");
            assertEquals(2, game.wordPanel.currentLetterIndex);
            // A wrong letter costs 10 word health, 85 to 75, and moves neither letter index; by
            // the end of the word health is back at 85.
            game.wordHealth = 85;
            type(game, "x");
            assertEquals(75, game.wordHealth);
            assertEquals(2, game.currentLetterIndex);
            type(game, "actice");
            assertEquals(85, game.wordHealth);
            assertEquals("tutorial_5", mode(game));
            assertEquals("practice more", game.wordPanel.currentWord);
            // Each new word starts its letter index at 0.
            assertEquals(0, game.wordPanel.currentLetterIndex);

            type(game, "practice more");
            assertEquals("tutorial_6", mode(game));
            // Entering play refills both bars to 100 whatever they held.
            game.heartHealth = 40;
            // Uppercase READY still enters play, so the word is matched regardless of case.
            type(game, "READY");
            assertEquals("play", mode(game));
            assertEquals(100, game.heartHealth);
            assertEquals(100, game.wordHealth);
            assertEquals("brushing", game.wordPanel.currentWord);

            // Ten words are typed, each showing a picture that paints the sampled pixel non-black,
            // with the word as the failure message; at win that pixel stays black.
            for(int i = 3; i <= 12; i++) {
                assertNotEquals(0, pictureColor(game), game.currentWord);
                type(game, game.currentWord);
            }
            assertEquals("win", game.currentWord);
            assertEquals(0, pictureColor(game));
        });
    }

    @Test
    public void barsDrainFromTheirTutorialStepsAndEmptyOnlyKillsInPlay() throws Throwable {
        onEdt(() -> {
            TypeYourHeartOut game = new TypeYourHeartOut();
            // On the title a step drains nothing; from tutorial_4 heart health loses 0.25 per
            // step, while word health stays full until practice is typed and then loses 0.1 per
            // step (50 to 49.9).
            game.step();
            assertEquals(100, game.heartHealth);
            toTutorial4(game);
            game.step();
            assertEquals(99.75, game.heartHealth);
            assertEquals(100, game.wordHealth);
            type(game, "practice");
            game.wordHealth = 50;
            game.step();
            assertEquals(49.9, game.wordHealth, 1e-9);

            // Both drains push the bars below zero (0.1 minus 0.25, 0.05 minus 0.1); in a tutorial
            // that refills both to 100 and keeps the mode.
            game.heartHealth = 0.1;
            game.wordHealth = 0.05;
            game.step();
            assertEquals(100, game.heartHealth);
            assertEquals(100, game.wordHealth);
            assertEquals("tutorial_5", mode(game));

            type(game, "practice moreready");
            // In play the same underflow turns the run dead: word health reads 0, the monitor
            // stops, retry is offered and the sampled pixel is no longer black.
            game.wordHealth = 0.05;
            game.step();
            assertEquals("dead", mode(game));
            assertEquals(0, game.wordHealth);
            assertFalse(game.heartbeatPanel.alive);
            assertEquals("retry", game.wordPanel.currentWord);
            assertNotEquals(0, pictureColor(game));
        });
    }

    @Test
    public void finishingTheLastWordWins() throws Throwable {
        onEdt(() -> {
            TypeYourHeartOut game = new TypeYourHeartOut();
            toPlay(game);
            // Backdating startTime by 5000 ms makes the winning run's totalTime read 5 whole
            // seconds.
            game.startTime = System.currentTimeMillis() - 5000;
            type(game, PLAY_WORDS);
            assertEquals("win", mode(game));
            assertEquals(5, game.totalTime / 1000);
            assertEquals("retry", game.wordPanel.currentWord);
        });
    }

    @Test
    public void retryAfterAWinOrADeathPlaysLikeTheFirstRun() throws Throwable {
        onEdt(() -> {
            TypeYourHeartOut game = new TypeYourHeartOut();
            toPlay(game);
            type(game, PLAY_WORDS);
            // retry must leave word health as it was and return to an empty title with the letter
            // index at 0.
            double wordHealth = game.wordHealth;
            type(game, "retry");
            assertEquals(wordHealth, game.wordHealth);
            assertEquals("title", mode(game));
            assertEquals("", game.wordPanel.currentWord);
            assertEquals(0, game.wordPanel.currentLetterIndex);

            toPlay(game);
            assertEquals("brushing", game.currentWord);
            // Zero heart health ends the run on the next step in play.
            game.heartHealth = 0;
            game.step();
            assertEquals("dead", mode(game));
            type(game, "retry");
            assertEquals("title", mode(game));
            // retry from dead also clears the beat streak.
            assertEquals(0, game.beatsInARow);

            // A letter in the heart tutorial is typed as in the first run
            type(game, "xp");
            assertEquals("tutorial_1", mode(game));
            assertEquals(1, game.currentLetterIndex);
        });
    }

}
