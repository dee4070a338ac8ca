/*
 * Shows the game in an applet: the constructor puts the game panel in the center of a border
 * layout, with the monitor above, the heart and word bars at the sides and the word panel below.
 */
import java.awt.BorderLayout;

import javax.swing.JApplet;
import javax.swing.JPanel;

public class HeartbeatApplet extends JApplet {

    TypeYourHeartOut panel;
    
    public HeartbeatApplet() {
        JPanel contentPane = new JPanel(new BorderLayout());
        panel = new TypeYourHeartOut();
        
        contentPane.add(panel);
        contentPane.add(panel.heartbeatPanel, BorderLayout.NORTH);
        contentPane.add(panel.heartProgressBar, BorderLayout.EAST);
        contentPane.add(panel.wordProgressBar, BorderLayout.WEST);
        contentPane.add(panel.wordPanel, BorderLayout.SOUTH);
        
        this.setContentPane(contentPane);
    }
    
    @Override
    public void start() {
        // The game panel's key listener only gets input while it holds focus, so focus is
        // requested each time the applet starts.
        panel.requestFocusInWindow();
    }

}
