// Stands in for the applet host, which Java 17 no longer ships: it does the host's part and no more.
// Run after the build: java -cp target/classes examples/AppletHost.java
import javax.swing.JFrame;

public class AppletHost {

    public static void main(String... args) {
        JFrame frame = new JFrame("Type Your Heart Out");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        HeartbeatApplet applet = new HeartbeatApplet();
        frame.add(applet);
        frame.setSize(500, 500);
        frame.setVisible(true);
        applet.init();
        applet.start();
    }

}
