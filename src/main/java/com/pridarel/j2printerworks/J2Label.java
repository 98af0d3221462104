package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class J2Label extends JLabel
{
    private static boolean convertText;
    private static String strings[] = {
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
    };

    static 
    {
        convertText = PrintLayout.propertyStartsWith(decode(toChars("")), decode(toChars(""))) || 
                        PrintLayout.propertyStartsWith(decode(toChars("")), decode(toChars("")));
    }


    public J2Label(String s, Icon icon, int i)
    {
        setFont(new Font(strings[0], 0, 10));
        setForeground(Color.black);
        setBackground(Color.white);
        setOpaque(true);
        String s1 = s;
        if(convertText && s1 != null && (s1.startsWith(strings[2]) || s1.startsWith(strings[3])))
        {
            String s2 = (new StringBuffer()).append(strings[1]).append(s1.substring(6)).toString();
            if(s2.endsWith(strings[2]) || s2.endsWith(strings[3]))
                s2 = s2.substring(0, s2.length() - 6);
            s1 = (new StringBuffer()).append(s2).append(strings[4]).toString();
        }
        setText(s1);
        setIcon(icon);
        setHorizontalAlignment(i);
    }

    public J2Label(String s, int i)
    {
        this(s, null, i);
    }

    public J2Label(String s)
    {
        this(s, null, 10);
    }

    public J2Label(Icon icon, int i)
    {
        this("", icon, i);
    }

    public J2Label(Icon icon)
    {
        this("", icon, 0);
    }

    public J2Label()
    {
        this("", null, 10);
    }

    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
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
