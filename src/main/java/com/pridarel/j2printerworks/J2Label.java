/*
 * A JLabel preset to a 10-point plain font, black on white and opaque. When a static flag is set,
 * it rewrites text that begins with one of two markers. The flag is computed once at class load
 * from two PrintLayout.propertyStartsWith checks. Every convenience constructor delegates to the
 * three-argument one, so all labels get the same styling and rewrite rule.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class J2Label extends JLabel
{
    /**
     * Set once in the static block below and true if either property check matches.
     */
    private static boolean convertText;
    private static String strings[] = {
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
    };

    static 
    {
        convertText = PrintLayout.propertyStartsWith(decode(toChars("")), decode(toChars(""))) || 
                        PrintLayout.propertyStartsWith(decode(toChars("")), decode(toChars("")));
    }


    public J2Label(String text, Icon icon, int horizontalAlignment)
    {
        setFont(new Font(strings[0], Font.PLAIN, 10));
        setForeground(Color.black);
        setBackground(Color.white);
        setOpaque(true);
        String labelText = text;
        // Null text skips the rewrite. Only text starting with strings[2] or strings[3] is
        // changed.
        if(convertText && labelText != null && (labelText.startsWith(strings[2]) || labelText.startsWith(strings[3])))
        {
            // Drops the first six characters and prepends strings[1]. For a 20-character text with
            // both a leading and a trailing marker, 14 characters remain, then 8 after the tail
            // cut, and strings[4] is appended.
            String body = strings[1] + labelText.substring(6);
            // The tail check tests the same two markers and removes six characters the same way.
            if(body.endsWith(strings[2]) || body.endsWith(strings[3]))
                body = body.substring(0, body.length() - 6);
            labelText = body + strings[4];
        }
        setText(labelText);
        setIcon(icon);
        setHorizontalAlignment(horizontalAlignment);
    }

    public J2Label(String text, int horizontalAlignment)
    {
        this(text, null, horizontalAlignment);
    }

    public J2Label(String text)
    {
        this(text, null, LEADING);
    }

    public J2Label(Icon icon, int horizontalAlignment)
    {
        // Icon-only labels pass empty text rather than null, and empty text never matches the
        // markers.
        this("", icon, horizontalAlignment);
    }

    public J2Label(Icon icon)
    {
        this("", icon, CENTER);
    }

    public J2Label()
    {
        this("", null, LEADING);
    }

    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
        // Only a one-character input is changed before decode.
        if(ac.length == 1)
            ac[0] ^= '\030';
        return ac;
    }

    // XORs each character with a five-character repeating key
    private static String decode(char ac[])
    {
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            ac[j] = (char)(c ^ ((char)(j % 5) != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? '\030' : '\003' : 'y' : 'L' : 'U'));
        }

        return (new String(ac)).intern();
    }
}
