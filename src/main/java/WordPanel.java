/*
 * Shows the word to type, centered in 72-point text: the whole word in white, then its first
 * currentLetterIndex characters again in green on top, so the typed prefix stands out. Each setter
 * repaints at once.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class WordPanel extends JPanel {
    
    /**
     * The game panel sets this to an empty string in its constructor, before any paint.
     */
    String currentWord;
    int currentLetterIndex;
    
    public WordPanel() {
        this.setBackground(Color.BLACK);
        this.setPreferredSize(new Dimension(500, 100));
    }
    
    public void setCurrentWord(String currentWord) {
        this.currentWord = currentWord;
        this.repaint();
    }
    
    public void setCurrentLetterIndex(int currentLetterIndex) {
        this.currentLetterIndex = currentLetterIndex;
        this.repaint();
    }
    
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Font font = new Font("Dialog", Font.PLAIN, 72);
        FontMetrics fontMetrics = this.getFontMetrics(font);
        Rectangle2D bounds = fontMetrics.getStringBounds(currentWord, g);
        // Centers the word, e.g. a 200-pixel word in a 500-pixel panel starts at x 150.
        int x = (int) (this.getWidth() / 2 - bounds.getWidth() / 2.0);

        g.setColor(Color.WHITE);
        g.setFont(font);
        g.drawString(currentWord, x, 75);
        
        // Typed letters are drawn over the word in green
        g.setColor(Color.GREEN);
        // The substring needs the index to be between 0 and the word length; the game keeps it in
        // that range.
        g.drawString(currentWord.substring(0, currentLetterIndex), x, 75);
    }
    
}
