import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

public class HeartbeatPanelTest {

    @Test
    public void unhitHeartsCostMoreInARowUntilAGoodBeat() throws Throwable {
        TypeYourHeartOutTest.onEdt(() -> {
            TypeYourHeartOut game = new TypeYourHeartOut();
            TypeYourHeartOutTest.type(game, "x,");
            // Outside play a missed heart costs nothing
            for(int i = 0; i < 60; i++) {
                game.heartbeatPanel.step();
            }
            assertEquals(100, game.heartHealth);

            game = new TypeYourHeartOut();
            TypeYourHeartOutTest.toPlay(game);
            List<Double> losses = new ArrayList<Double>();
            // The heart hit at 250 wraps unpunished at step 31, then hearts leave unhit at steps 56,
            // 87 and 112. A good beat on the one back at 250 spares it, so the next miss is at 168.
            for(int i = 1; i <= 168; i++) {
                double before = game.heartHealth;
                game.heartbeatPanel.step();
                if(game.heartHealth < before) {
                    losses.add(before - game.heartHealth);
                }
                if(i == 112) {
                    TypeYourHeartOutTest.type(game, "1");
                }
            }
            assertEquals(List.of(10.0, 20.0, 30.0, 10.0), losses);
        });
    }

    @Test
    public void bpmCountsTheBeatsOfTheLastFiveSeconds() throws Throwable {
        TypeYourHeartOutTest.onEdt(() -> {
            HeartbeatPanel monitor = new TypeYourHeartOut().heartbeatPanel;
            monitor.heartbeatQueue.add(System.currentTimeMillis() - 6000);
            for(int i = 0; i < 6; i++) {
                monitor.beat();
            }
            monitor.step();
            assertEquals(72, monitor.bpm);
            assertEquals(6, monitor.heartbeatQueue.size());
        });
    }

}
