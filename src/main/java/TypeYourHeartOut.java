/*
 * Runs a typing-and-heartbeat game as a mode machine that goes from title through six tutorial
 * steps to play, then to dead or win, and back to title. Key presses drive it. Letters and
 * whitespace advance through the current word, and any other key beats the heart through the
 * monitor panel. A 32 ms Swing timer calls step, which drains health according to the mode and
 * advances the monitor. Two health values, clamped to 0 to 100 by capHealth, are mirrored into the
 * side bars, and capHealth also switches play to dead when either value reaches 0.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class TypeYourHeartOut extends JPanel {

    /**
     * Tutorial steps advance strictly one at a time; only play can lead to dead, and only
     * finishing the word list leads to win.
     */
    private enum Mode { title, tutorial_1, tutorial_2, tutorial_3, tutorial_4, tutorial_5, tutorial_6, play, dead, win };

    Mode mode = Mode.title;
    
    /**
     * Consecutive hits; tutorial 2 and tutorial 3 each need 3 in a row to advance.
     */
    int beatsInARow = 0;
    /**
     * Consecutive unhit hearts; a hit press resets it, and it scales the miss penalty in play.
     */
    int missedBeatsInARow = 0;
    HeartbeatPanel heartbeatPanel = new HeartbeatPanel(this);
    WordPanel wordPanel = new WordPanel();
    
    double heartHealth = 100;
    double wordHealth = 100;
    /**
     * Drains per timer tick: at 32 ms per tick (about 31 ticks a second), heart health loses about
     * 7.8 a second and word health about 3.1.
     */
    double heartLoss = 0.25;
    double wordLoss = 0.1;
    /**
     * Gains also serve as penalties: a wrong letter costs wordGain, and a press that misses in
     * play costs heartGain.
     */
    double heartGain = 10;
    double wordGain = 10;

    JProgressBar heartProgressBar = new JProgressBar(JProgressBar.VERTICAL, 0, 100);
    JProgressBar wordProgressBar = new JProgressBar(JProgressBar.VERTICAL, 0, 100);
    
    /**
     * Words 0 to 2 belong to tutorials 4 to 6, play starts at word 3, and finishing word 13 wins.
     */
    List<String> words = new ArrayList<String>();
    /**
     * Ten images, paired in order with words 3 to 12.
     */
    List<BufferedImage> wordImages = new ArrayList<BufferedImage>();
    BufferedImage deathImage;
    String currentWord;

    /**
     * Index of the next character to type; every completion path resets it to 0, so it stays below
     * currentWord's length between key events.
     */
    int currentLetterIndex = 0;
    int currentWordIndex = 0;
    
    /**
     * startTime is reset on the title key press, so totalTime measures from leaving the title to
     * the win.
     */
    long startTime;
    long totalTime;
    
    public TypeYourHeartOut() {
        
        words.add("practice");
        words.add("practice more");
        words.add("ready");
        words.add("brushing");
        words.add("bowling");
        words.add("cook");
        words.add("jog");
        words.add("shop");
        words.add("snowball");
        words.add("soccer");
        words.add("television");
        words.add("sleep");
        words.add("dream");
        words.add("win");
        
        try {
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/brushing.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/bowling.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/cook.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/jogging.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/shopping.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/snowball.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/soccer.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/tv.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/sleep.jpg")));
            wordImages.add(ImageIO.read(getClass().getClassLoader().getResource("images/baby.jpg")));
            deathImage = ImageIO.read(getClass().getClassLoader().getResource("images/death.jpg"));
        } catch(IOException e) {
            e.printStackTrace();
        }
        
        currentWord = words.get(0);
        // The word panel shows nothing until tutorial 4 displays the first word.
        wordPanel.setCurrentWord("");
        wordPanel.setCurrentLetterIndex(0);
        
        this.setBackground(Color.BLACK);
        
        this.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                // The key that leaves the title does nothing else, because of the return.
                if(Mode.title.equals(mode)) {
                    startTime = System.currentTimeMillis();
                    mode = Mode.tutorial_1;
                    return;
                }

                // Letters and whitespace type the word; any other key beats the heart
                char typed = Character.toLowerCase(e.getKeyChar());
                if(Character.isWhitespace(typed) || Character.isLetter(typed)) {
                    char goal = currentWord.charAt(currentLetterIndex);
                    if(typed == goal) {
                        currentLetterIndex++;
                        
                        if(currentLetterIndex >= currentWord.length()) {
                            // Finishing "retry" returns to title with progress reset; health is
                            // restored later, when tutorial 6 leads into play.
                            if(Mode.dead.equals(mode) || Mode.win.equals(mode)) {
                                mode = Mode.title;
                                beatsInARow = 0;
                                missedBeatsInARow = 0;
                                currentWordIndex = 0;
                                currentLetterIndex = 0;
                                currentWord = words.get(0);
                                wordPanel.setCurrentWord("");
                                wordPanel.setCurrentLetterIndex(0);
                                startTime = System.currentTimeMillis();
                                return;
                            }
                            // Each completed word moves tutorials 4 to 6 one step on; in play the
                            // mode stays the same.
                            if(Mode.tutorial_4.equals(mode)) {
                                mode = Mode.tutorial_5;
                            } else if(Mode.tutorial_5.equals(mode)) {
                                mode = Mode.tutorial_6;
                            } else if(Mode.tutorial_6.equals(mode)) {
                                heartHealth = 100;
                                wordHealth = 100;
                                beatsInARow = 0;
                                missedBeatsInARow = 0;
                                mode = Mode.play;
                            }
                            
                            currentWordIndex++;
                            // Finishing "win", word 13, makes the index 14, equal to the list
                            // size.
                            if(currentWordIndex >= words.size()) {
                                mode = Mode.win;
                                totalTime = System.currentTimeMillis() - startTime;
                                currentWord = "retry";
                                wordPanel.setCurrentWord(currentWord);
                                wordPanel.setCurrentLetterIndex(0);
                                currentLetterIndex = 0;
                                return;
                            }
                            currentLetterIndex = 0;
                            currentWord = words.get(currentWordIndex);
                            // Each completed word restores 10 word health, clamped by capHealth.
                            wordHealth += wordGain;
                            capHealth();
                            wordProgressBar.setValue((int)wordHealth);
                        }
                        wordPanel.setCurrentWord(currentWord);
                        wordPanel.setCurrentLetterIndex(currentLetterIndex);
                        wordPanel.repaint();
                        
                    } else {
                        // A wrong letter does not advance and costs 10 word health, also in
                        // tutorials, where step refills it before it can end the run.
                        wordHealth -= wordGain;
                        capHealth();
                        wordProgressBar.setValue((int)wordHealth);
                    }
                } else {
                    // The first beat key in tutorial 1 only wakes the monitor and is not judged as
                    // a beat.
                    if(Mode.tutorial_1.equals(mode)) {
                        mode = Mode.tutorial_2;
                        heartbeatPanel.setAlive(true);
                        return;
                    } else {
                        if(heartbeatPanel.beat()) {
                            beatsInARow++;
                            missedBeatsInARow = 0;
                            
                            // The third hit in tutorial 2 or 3 advances the mode without adding
                            // health.
                            if(beatsInARow >= 3 && Mode.tutorial_2.equals(mode)) {
                                mode = Mode.tutorial_3;
                                beatsInARow = 0;
                                return;
                            } else if(beatsInARow >= 3 && Mode.tutorial_3.equals(mode)) {
                                mode = Mode.tutorial_4;
                                beatsInARow = 0;
                                // Tutorial 4 is where the first word becomes visible.
                                currentWord = words.get(0);
                                wordPanel.setCurrentWord(currentWord);
                                return;
                            } else {
                                heartHealth += heartGain;
                            }
                        } else {
                            beatsInARow = 0;
                            // Missed presses only cost health in play.
                            if(Mode.play.equals(mode)) {
                                heartHealth -= heartGain;
                            }
                        }
                        
                        // Health changes go through capHealth so that play can end on this key.
                        capHealth();
                        heartProgressBar.setValue((int)heartHealth);
                    }
                }
                repaint();
            }

            public void keyReleased(KeyEvent e) {
            }
            
        });
        
        heartProgressBar.setValue((int)heartHealth);
        wordProgressBar.setValue((int)wordHealth);
        heartProgressBar.setForeground(Color.RED);
        wordProgressBar.setForeground(Color.GREEN);
        
        // Swing timers fire on the event dispatch thread, so step never runs at the same time as
        // the key handler.
        Timer timer = new Timer(32, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                step();
            }
            
        });
        timer.start();
        
        startTime = System.currentTimeMillis();
        
        this.setPreferredSize(new Dimension(500, 300));
    }
    
    /**
     * Called from the monitor's step when an unhit heart leaves. The count grows in every mode,
     * but health drops only in play, and more with each miss in a row: 10, then 20, then 30.
     * Because the monitor steps after this tick's capHealth, a result below 0 is caught on the
     * next tick.
     */
    public void missedBeat() {
        missedBeatsInARow++;
        if(Mode.play.equals(mode)) {
            heartHealth -= heartGain * missedBeatsInARow;
        }
    }
    
    /**
     * Heart health drains from tutorial 3 on and word health from tutorial 5 on; outside play a
     * value at or below 0 refills to 100, so tutorials cannot be failed.
     */
    public void step() {
        if(Mode.tutorial_3.equals(mode) || Mode.tutorial_4.equals(mode) ||
           Mode.tutorial_5.equals(mode) || Mode.tutorial_6.equals(mode) ||
           Mode.play.equals(mode)) {
            heartHealth -= heartLoss;
        }
        if(Mode.tutorial_5.equals(mode) || Mode.tutorial_6.equals(mode) || Mode.play.equals(mode)) {
            wordHealth -= wordLoss;
        }
        if(!Mode.play.equals(mode)) {
            if(heartHealth <= 0) {
                heartHealth = 100;
            }
            if(wordHealth <= 0) {
                wordHealth = 100;
            }
        }
        capHealth();
        
        heartProgressBar.setValue((int)heartHealth);
        wordProgressBar.setValue((int)wordHealth);
        
        // Health and bars are updated first, then the monitor scrolls and may report a miss.
        heartbeatPanel.step();
        this.repaint();
    }
    
    /**
     * The death check runs before clamping so that negative values count as 0 or below; clamping
     * then keeps both values in 0 to 100, e.g. 95 plus 10 becomes 100.
     */
    private void capHealth() {
        if(Mode.play.equals(mode) && (wordHealth <= 0.0 || heartHealth <= 0.0)) {
            heartbeatPanel.setAlive(false);
            mode = Mode.dead;
            beatsInARow = 0;
            missedBeatsInARow = 0;
            currentWord = "retry";
            wordPanel.setCurrentWord(currentWord);
            wordPanel.setCurrentLetterIndex(0);
            currentLetterIndex = 0;
        }
        wordHealth = Math.min(Math.max(0.0, wordHealth), 100.0);
        heartHealth = Math.min(Math.max(0.0, heartHealth), 100.0);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(Mode.title.equals(mode)) {
            g.setFont(new Font("Dialog", Font.PLAIN, 48));
            g.setColor(Color.RED);
            g.drawString("Type Your \u2764 Out", 50, 50);
            g.setFont(new Font("Dialog", Font.PLAIN, 24));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString("Code: Alex Sample", 90, 130);
            g.drawString("Art: Robin Demo", 105, 160);
            
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.drawString("Press any key to start!", 105, 225);
        } else {
            // Offset 3 maps word 3 to image 0 and word 12 to image 9; word 13 has no image.
            if(Mode.play.equals(mode) && currentWordIndex >= 3 && currentWordIndex <= 12) {
                g.drawImage(wordImages.get(currentWordIndex-3), 25, 0, 400, 300, this);
            }
        }
        
        if(Mode.tutorial_1.equals(mode)) {
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString("Put your non-dominant hand on a key", 70, 50);
            g.drawString("   that isn't a letter or whitespace.", 70, 70);
            g.drawString("Ctrl ~ , . / ; ' {} or any number work.", 85, 125);
            g.drawString("   Space and enter don't.", 85, 145);
            g.drawString("Press that key to continue.", 105, 225);
        } else if(Mode.tutorial_2.equals(mode)) {
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString("Watch the heart monitor above.", 70, 50);
            g.drawString("When the heartbeat intersects the green monitor line,", 20, 90);
            g.drawString("   press your key to make your heart beat.", 20, 110);
            g.drawString("Don't beat too early or too late!", 85, 150);
            g.drawString("Get 3 in a row to continue.", 105, 225);
        } else if(Mode.tutorial_3.equals(mode)) {
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString("Keep beating...", 120, 50);
            g.drawString("You do this all the time without thinking!", 40, 90);
            g.drawString("Watch your heart health on the right.", 50, 130);
            g.drawString("Keep beating to keep your health up.", 105, 150);
            g.drawString("Get 3 in a row to continue.", 125, 225);
        } else if(Mode.tutorial_4.equals(mode)) {
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString("Keep beating!", 120, 50);
            g.drawString("With your other hand,", 40, 90);
            g.drawString("type the word at the bottom.", 50, 130);
            g.drawString("Type the word to continue.", 125, 225);
        } else if(Mode.tutorial_5.equals(mode)) {
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString("Spaces count!", 120, 50);
            g.drawString("Watch your word health on the left.", 40, 90);
            g.drawString("Get words correct to keep health up.", 50, 130);
            g.drawString("Type the words to continue.", 125, 225);
        } else if(Mode.tutorial_6.equals(mode)) {
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString("If either health bar runs out,", 30, 50);
            g.drawString("You die!", 150, 90);
            g.drawString("Ready to play?", 100, 130);
            g.drawString("Type the word to continue.", 125, 225);
        } else if(Mode.dead.equals(mode)) {
            g.drawImage(deathImage, 25, 0, 400, 300, this);
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.setColor(Color.RED);
            g.drawString("Type the word to retry.", 125, 250);
        } else if(Mode.win.equals(mode)) {
            g.setFont(new Font("Dialog", Font.PLAIN, 18));
            g.setColor(Color.LIGHT_GRAY);
            g.drawString("You won!", 200, 100);
            // Integer division truncates, e.g. 95400 ms shows as 95 seconds.
            g.drawString("Time: " + (totalTime/1000) + " seconds", 175, 200);
            g.drawString("Type the word to retry.", 150, 250);
        }
    }
    
    /**
     * Builds the same layout as the applet in a window; focus is requested after the window is
     * shown so that keys reach the panel's listener.
     */
    public static void main(String... args) {
        JFrame frame = new JFrame("Type Your Heart Out");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        TypeYourHeartOut panel = new TypeYourHeartOut();
        frame.add(panel);
        frame.add(panel.heartbeatPanel, BorderLayout.NORTH);
        frame.add(panel.heartProgressBar, BorderLayout.EAST);
        frame.add(panel.wordProgressBar, BorderLayout.WEST);
        frame.add(panel.wordPanel, BorderLayout.SOUTH);
        frame.setSize(500, 500);
        frame.setVisible(true);
        frame.repaint();
        panel.requestFocusInWindow();
    }
    
}
