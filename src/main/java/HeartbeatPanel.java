/*
 * Scrolls heart icons leftward across a black strip and judges key presses against a fixed
 * vertical line at mid-width. The game panel calls step on every timer tick. That call drops press
 * timestamps older than five seconds to compute bpm, scrolls the hearts and the markers of
 * misplaced presses, and reports an unhit heart back to the game panel when it leaves the left
 * edge. beat records a press and returns whether it landed inside a heart. paintComponent draws
 * this live view or a flat red line, depending on alive.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.swing.JPanel;

public class HeartbeatPanel extends JPanel {

    /**
     * Pixels that every heart and miss marker moves left on each step.
     */
    double scrollRate = 10;

    /**
     * Set to half the width on each live paint; beat compares against it, so it stays 0 until the
     * first live paint.
     */
    double currentX;
    
    /**
     * Press times in insertion order, so the head is always the oldest.
     */
    Queue<Long> heartbeatQueue = new LinkedList<Long>();
    double bpm;
            
    List<Heartbeat> heartbeats = new ArrayList<Heartbeat>();
    /**
     * X positions of presses that hit no heart; they scroll with the hearts and are dropped once
     * below -100.
     */
    List<Double> badBeats = new ArrayList<Double>();
    
    TypeYourHeartOut gamePanel;
    
    boolean alive = false;
    
    public HeartbeatPanel(TypeYourHeartOut gamePanel) {
        this.gamePanel = gamePanel;
        setBackground(Color.BLACK);
        setPreferredSize(new Dimension(500, 100));
        
        // Both hearts restart at x 500 each time they scroll fully past the left edge.
        heartbeats.add(new Heartbeat(500, 50));
        heartbeats.add(new Heartbeat(250, 50));
    }
    
    public void setAlive(boolean alive) {
        this.alive = alive;
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(alive) {
            currentX = this.getWidth() / 2;
            g.setColor(Color.RED);
            g.setFont(new Font("Dialog", Font.PLAIN, 24));
            g.drawString((int)bpm + " bpm", 10, 30);
            for(double d : badBeats) {
                g.fillOval((int)d, this.getHeight() / 2, 10, 10);
            }
            for(Heartbeat h : heartbeats) {
                h.draw(g);
            }
            g.setColor(Color.GREEN);
            g.drawLine((int)currentX, 0, (int)currentX, getHeight());
        } else {
            g.setColor(Color.RED);
            g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
        }
    }
    
    public void step() {
        while(!heartbeatQueue.isEmpty() && heartbeatQueue.peek() < System.currentTimeMillis() - 5000) {
            heartbeatQueue.poll();
        }
        // Presses in the last five seconds scaled to a minute, e.g. 4 presses give 4 / 5 * 60 = 48
        // bpm.
        bpm = heartbeatQueue.size() / 5.0 * 60.0;
        
        // Walks backwards so remove(i) shifts only entries already visited.
        for(int i = badBeats.size() - 1; i >= 0; i--) {
            badBeats.set(i, badBeats.get(i) - scrollRate);
            if(badBeats.get(i) < -100) {
                badBeats.remove(i);
            }
        }
        
        for(Heartbeat h : heartbeats) {
            h.x = h.x - scrollRate;
            // A heart is off-screen once x drops below minus its width, e.g. -60 for width 50; if
            // no press hit it, the game counts a miss, and it restarts red at 500.
            if(h.x < -h.width) {
                if(!h.good) {
                    gamePanel.missedBeat();
                }
                h.setGood(false);
                h.x = 500;
            }
        }
        this.repaint();
    }
    
    public boolean beat() {
        // Every press counts toward bpm, hit or not.
        heartbeatQueue.add(System.currentTimeMillis());
        
        // A beat counts when the monitor line lies inside a heartbeat's span
        for(Heartbeat h : heartbeats) {
            // Strict bounds: with the line at 250, a heart at 210 of width 50 spans 210 to 260 and
            // counts. Only the first matching heart is marked.
            if((currentX > h.x) && (currentX < h.x + h.width)) {
                h.setGood(true);
                return true;
            }
        }
        badBeats.add(currentX);
        
        return false;
    }
    
    /**
     * One scrolling heart glyph; good marks a hit during its current pass and turns it green until
     * it is recycled.
     */
    private class Heartbeat {
        
        double x;
        int width;
        boolean good;
        
        public Heartbeat(double x, int width) {
            this.x = x;
            this.width = width;
        }
        
        public void setGood(boolean good) {
            this.good = good;
        }
        
        public void draw(Graphics g) {
            if(good) {
                g.setColor(Color.GREEN);
            } else {
                g.setColor(Color.RED);
            }
            g.setFont(new Font("Dialog", Font.PLAIN, 72));
            g.drawString("\u2764", (int)x, 75);
        }
        
    }

}
