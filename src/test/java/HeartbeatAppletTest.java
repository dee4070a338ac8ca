/*
 * Runs the applet's init and start on the event thread, then checks through the shared helpers
 * that its content pane holds the game layout.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

public class HeartbeatAppletTest {

    @Test
    public void appletHoldsTheGameLayoutAndTakesKeys() throws Throwable {
        TypeYourHeartOutTest.onEdt(() -> {
            HeartbeatApplet applet = new HeartbeatApplet();
            applet.init();
            applet.start();
            TypeYourHeartOut game = TypeYourHeartOutTest.gameLayout(applet.getContentPane());
            assertSame(applet.panel, game);
            // A key on the title should move the game into tutorial_1.
            TypeYourHeartOutTest.type(game, " ");
            assertEquals("tutorial_1", TypeYourHeartOutTest.mode(game));
        });
    }

}
