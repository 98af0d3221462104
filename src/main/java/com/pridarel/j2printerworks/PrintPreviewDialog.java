/*
 * Shows a modal preview of a Pageable, one page or two side by side. Each visible page is rendered
 * into a BufferedImage at the current zoom and handed to a PreviewPanel inside a
 * PreviewScrollPane. The toolbar, its texts, the page caches and the view state (page, zoom,
 * two-page flag) are static, so every dialog shares them, and toolBarFor rebuilds the toolbar when
 * the printer's locale or cross-platform setting changes. The constructor stores the printer and
 * pageable, then initialize reads the printer's preview settings, attaches one listener object per
 * control and renders. Every navigation or zoom action ends in showPage or setZoomPercent, which
 * call refreshPages to re-render through renderPage and repack the dialog; hideDialog detaches the
 * listeners and releases the images.
 */
package com.pridarel.j2printerworks;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * <p>Print preview dialog with a toolbar for paging, zooming and one/two-page display.</p>
 */
@SuppressWarnings("all")
class PrintPreviewDialog extends JDialog
{
    /**
     * Frame the dialog is modal over; setBusyCursor changes its cursor along with the dialog's.
     */
    Frame owner;
    Pageable pageable;           // number of pages, Printables, PageFormats, etc
    /**
     * Shared by every dialog and set by the most recently constructed one; the static paintPage
     * reports PrinterException to it.
     */
    static J2Printer printer;
    /**
     * Most recently constructed dialog; refreshDocument works on it.
     */
    static PrintPreviewDialog instance;
    
    /**
     * Evaluated once at class load from two PrintLayout property checks; true when either check
     * matches.
     */
    private static boolean useSystemLookAndFeel =
        (PrintLayout.propertyStartsWith(decodeChars(encodeChars("")), decodeChars(encodeChars(""))) ||
         PrintLayout.propertyStartsWith(decodeChars(encodeChars("")), decodeChars(encodeChars(""))));
    /**
     * Number of images each orientation cache keeps; setCacheSize never lets it drop below 1, and
     * showTwoPages raises it to 2.
     */
    static int cacheSize = 1;
    /**
     * Cache for pages narrower than they are tall; cachedImage takes the oldest entry from index 0
     * and stores the result at index cacheSize-1.
     */
    static BufferedImage[] pageImages = new BufferedImage[cacheSize];
    /**
     * Cache for pages whose width is at least their height, square ones included.
     */
    static BufferedImage[] backPageImages = new BufferedImage[cacheSize];
    /**
     * Selects TYPE_BYTE_GRAY in getImageType; after it changes, cached images fail the type check
     * in cachedImage and are reallocated.
     */
    static boolean grayscalePages = false;
    
    /**
     * Built by buildToolBar and reused by every dialog until a locale or cross-platform change
     * forces a rebuild; null before the first build.
     */
    private static JToolBar toolBar = null;
    /**
     * Centering FlowLayout wrapper for the toolbar; initialize adds it to the dialog only when
     * there is at least one page.
     */
    static JPanel toolPanel = null;
    static JButton printButton;
    static JButton pageSetupButton;
    static JButton prevPageButton;
    static JButton firstPageButton;
    static JButton nextPageButton;
    static JButton lastPageButton;
    static JButton zoomOutButton;
    static JButton zoomInButton;
    static JButton twoPageButton;
    static JButton onePageButton;
    static JButton closeButton;
    
    /**
     * loadStrings fills these from the bundle or from fallbacks, and setString overrides single
     * ones. buildToolBar copies them onto the controls, so a change shows only after a rebuild.
     */
    static String firstPageText;
    static String prevPageText;
    static String nextPageText;
    static String lastPageText;
    static String zoomOutText;
    static String zoomInText;
    static String onePageText;
    static String twoPageText;
    static String titleText;
    static String printText;
    static String pageSetupText;
    static String closeText;
    static String pageText;
    static String ofText;
    static String zoomLabelText;
    
    /**
     * Recreated by each buildToolBar call, so listeners attached to earlier instances are not
     * carried over to the new ones.
     */
    static JTextField pageField;
    static JTextField zoomField;
    static JLabel pageLabel;
    static JLabel pageOfLabel;
    static JLabel pageCountLabel;
    static JSeparator separator1;
    static JSeparator separator2;
    static JSeparator separator3;
    static JSeparator separator4;
    static JSeparator separator5;
    
    /**
     * Both are null when the document has no pages, and again after releaseImages.
     */
    PreviewPanel previewPanel;
    PreviewScrollPane scrollPane;
    /**
     * Images the preview panel paints; nextImage is rendered only in two-page view, and both can
     * come from the shared cache.
     */
    BufferedImage currentImage;
    BufferedImage nextImage;
    
    static Locale currentLocale = null;
    
    /**
     * Page count of the current pageable, re-read by reloadPageable and showPageSetup.
     */
    int pageCount;
    int unusedCountA;
    int unusedCountB;

    static boolean twoPageView;  // whether we are showing two pages
    /**
     * 1.0 means 100 percent; initialize takes it from the printer and setZoomPercent replaces it.
     */
    static double zoomScale;
    /**
     * 1-based; showPage clamps it to the range 1..pageCount.
     */
    static int currentPage;
    /**
     * Refreshed from the printer whenever the toolbar is requested; decides which look and feel
     * buildToolBar builds under.
     */
    private static boolean crossPlatformDialogs;
    
    /**
     * Kept so that hideDialog can remove exactly these instances from the shared controls.
     */
    ActionListener printListener;
    ActionListener pageSetupListener;
    ActionListener closeListener;
    ActionListener prevPageListener;
    ActionListener firstPageListener;
    ActionListener nextPageListener;
    ActionListener lastPageListener;
    ActionListener zoomOutListener;
    ActionListener zoomInListener;
    ActionListener typedPageListener;
    ActionListener twoPageListener;
    ActionListener onePageListener;
    ActionListener typedZoomListener;
    
    /**
     * Java2D printing coordinates are 1/72 inch, so margins given in inches are multiplied by
     * this; for example, 1 inch becomes 72 units.
     */
    private static final int POINTS_PER_INCH = 72;
    /**
     * Computed on first use and reduced by taskbarHeight, so centering and clamping keep the
     * dialog above a 32-pixel strip at the bottom of the screen.
     */
    private Dimension screenSize = null;
    private int taskbarHeight = 32;

    /**
     * Zoom steps in percent. zoomDown, zoomUp and updateZoomButtons treat the first entry as the
     * minimum and the last as the maximum, so the array must be ascending.
     */
    static int zoomLevels[] = { 25, 50, 75, 100, 150, 200, 300, 400 };
    /**
     * Class whose getResource locates the icons; loadIcon loads it on first need.
     */
    static Class resourceClass;
    
    /**
     * Static, so other classes can read the view state of the open dialog without holding a
     * reference to it.
     */
    static double getZoomScale() {
        return zoomScale;
    }
    
    static int getCurrentPage() {
        return currentPage;
    }
    
    static boolean isTwoPageView() {
        return twoPageView;
    }
        
    PrintPreviewDialog(Frame owner, J2Printer jprinter, Pageable pageableObject)
    {
        // Class initialization has already built strings, so the fallback title is usable here;
        // initialize later replaces it with titleText. The fields are set before initialize
        // because it reads printer and pageable.
        super(owner, strings[40], true);
        
        // instance variables
        printer = jprinter;
        pageable = pageableObject;
        this.owner = owner;
        instance = this;
        
        initialize();
    }

    /**
     * <p>Loads text for controls into local variables.</p>
     */
    private static void loadStrings(Locale locale) {
        ResourceBundle messages = null;
        try {
            // The bundle and every key must be found. A single missing key throws, and the catch
            // then replaces all texts, including ones already loaded, with the built-in fallbacks.
            messages = ResourceBundle.getBundle( strings[49], locale );
            printText = unwrapQuotes(messages.getString( strings[42] ));
            
            firstPageText = unwrapQuotes(messages.getString( strings[36] ));
            prevPageText = unwrapQuotes(messages.getString( strings[27] ));
            pageSetupText = unwrapQuotes(messages.getString( strings[23] ));
            closeText = unwrapQuotes(messages.getString( strings[33] ));
            pageText = unwrapQuotes(messages.getString( strings[32] ));
            ofText = unwrapQuotes(messages.getString( strings[22] ));
            nextPageText = unwrapQuotes(messages.getString( strings[38] ));
            lastPageText = unwrapQuotes(messages.getString( strings[24] ));
            zoomOutText = unwrapQuotes(messages.getString( strings[41] ));
            zoomInText = unwrapQuotes(messages.getString( strings[50] ));
            onePageText = unwrapQuotes(messages.getString( strings[39] ));
            twoPageText = unwrapQuotes(messages.getString( strings[26] ));
            titleText = unwrapQuotes(messages.getString( strings[31] ));
        }
        catch (Exception e) {
            printText = strings[45];
            
            firstPageText = strings[28];
            prevPageText = strings[25];
            pageSetupText = strings[43];
            closeText = strings[46];
            pageText = strings[29];
            ofText = strings[47];
            nextPageText = strings[35];
            lastPageText = strings[48];
            zoomOutText = strings[44];
            zoomInText = strings[30];
            onePageText = strings[34];
            twoPageText = strings[37];
            titleText = strings[40];
        }
    }
    
    /** Unwrap text in a Properties file. */
    private static String unwrapQuotes(String s) {
        // Drops one leading and one trailing character only when both end checks pass; otherwise s
        // is returned unchanged.
        if (s.startsWith(""))
            if (s.endsWith(""))
                s = s.substring(1, s.length() - 1);
        return s;
    }
    
    /** Build a new JToolBar for the print preview.
     */
    private static void buildToolBar()
    {
        // New components take their UI delegates from the look and feel current when they are
        // created, so it is switched here and the saved one restored at the end. A failed switch
        // is ignored, and the components then use whatever look and feel is current.
        LookAndFeel oldLnF = UIManager.getLookAndFeel();
        try {
            if (crossPlatformDialogs) {
                UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            }
            else {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        }
        catch (Exception e) {
        }

        // Tested after the switch, so this reflects the look and feel the toolbar is built under.
        boolean B_WINDOWS = UIManager.getLookAndFeel() instanceof WindowsLookAndFeel;
        // look and feel whose description contains the marker string
        boolean B_NAMED_LNF = strings[54].length() > 0 && UIManager.getLookAndFeel().toString().indexOf(strings[54]) >= 0;
        
        // Every call builds new components and replaces all the static control references.
        toolBar = new JToolBar();
        toolBar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
            
        // The toolbar gets an explicit background only in cross-platform mode.
        if (crossPlatformDialogs) {
            // copy the default button background of the current L&F as an opaque Color
            Color bgColor = new Color(new JButton().getBackground().getRGB());
                        
            toolBar.setBackground(bgColor);
        }
        
        printButton = new JButton();
        pageSetupButton = new JButton();
        prevPageButton = new JButton();
        firstPageButton = new JButton();
        pageLabel = new JLabel(strings[29]);
        pageField = new JTextField(strings[53]);
        pageOfLabel = new JLabel(strings[47]);
        pageCountLabel = new JLabel(strings[56]);
        nextPageButton = new JButton();
        lastPageButton = new JButton();
        zoomOutButton = new JButton();
        zoomField = new JTextField(strings[57]);
        zoomInButton = new JButton();
        twoPageButton = new JButton();
        onePageButton = new JButton();
        closeButton = new JButton();

        // loadIcon returns null for a blank name, which leaves that button without an icon.
        ImageIcon printImage     = loadIcon(strings[52]);
        ImageIcon pageSetupImage = loadIcon(strings[55]);
        ImageIcon prevPageImage  = loadIcon(strings[61]);
        ImageIcon firstPageImage = loadIcon(strings[65]);
        ImageIcon nextPageImage  = loadIcon(strings[51]);
        ImageIcon lastPageImage  = loadIcon(strings[58]);
        ImageIcon zoomOutImage   = loadIcon(strings[64]);
        ImageIcon zoomInImage    = loadIcon(strings[60]);
        ImageIcon twoPageImage   = loadIcon(strings[62]);
        ImageIcon onePageImage   = loadIcon(strings[59]);

        // Only print, page setup and close show text; the navigation, zoom and view buttons show
        // an icon plus a tooltip.
        printButton.setIcon(printImage);
        printButton.setText(printText);
        printButton.setToolTipText(printText);
        pageSetupButton.setIcon(pageSetupImage);
        pageSetupButton.setText(pageSetupText);
        pageSetupButton.setToolTipText(pageSetupText);
        prevPageButton.setIcon(prevPageImage);
        prevPageButton.setToolTipText(prevPageText);
        firstPageButton.setIcon(firstPageImage);
        firstPageButton.setToolTipText(firstPageText);
        nextPageButton.setIcon(nextPageImage);
        nextPageButton.setToolTipText(nextPageText);
        lastPageButton.setIcon(lastPageImage);
        lastPageButton.setToolTipText(lastPageText);

        zoomOutButton.setIcon(zoomOutImage);
        zoomOutButton.setToolTipText(zoomOutText);
        zoomInButton.setIcon(zoomInImage);
        zoomInButton.setToolTipText(zoomInText);
        twoPageButton.setIcon(twoPageImage);
        twoPageButton.setToolTipText(twoPageText);
        onePageButton.setIcon(onePageImage);
        onePageButton.setToolTipText(onePageText);
        closeButton.setText(closeText);
        closeButton.setToolTipText(closeText);

        pageLabel.setText(pageText);
        pageOfLabel.setText(ofText);
        
        // The order of the add calls is the left-to-right order in the toolbar; separators divide
        // printing, setup, navigation, zoom, view and close.
        toolBar.add(printButton);
        separator1 = new JSeparator(SwingConstants.VERTICAL);
        toolBar.add(separator1);
        toolBar.add(pageSetupButton);
        separator2 = new JSeparator(SwingConstants.VERTICAL);
        toolBar.add(separator2);
        toolBar.add(prevPageButton);
        toolBar.add(firstPageButton);

        toolBar.add(pageLabel);
        toolBar.add(pageField);
        toolBar.add(pageOfLabel);
        toolBar.add(pageCountLabel);

        toolBar.add(nextPageButton);
        toolBar.add(lastPageButton);
        separator3 = new JSeparator(SwingConstants.VERTICAL);
        toolBar.add(separator3);
        toolBar.add(zoomOutButton);

        toolBar.add(zoomField);
        
        toolBar.add(zoomInButton);
        separator4 = new JSeparator(SwingConstants.VERTICAL);
        toolBar.add(separator4);
        toolBar.add(twoPageButton);
        toolBar.add(onePageButton);
        separator5 = new JSeparator(SwingConstants.VERTICAL);
        toolBar.add(separator5);
        toolBar.add(closeButton);
        toolBar.setFloatable(false); // disable dragging near edge
        try {
            // looked up reflectively, so a missing method is ignored
            Method method = toolBar.getClass().getMethod(strings[63], new Class[] { Boolean.TYPE });
            method.invoke(toolBar, new Object[] { new Boolean(true) });
        }
        catch (Exception e) { }

        // Flat padding replaces the default button border in cross-platform mode, under the
        // Windows look and feel, or under one whose description contains strings[54].
        if (crossPlatformDialogs || B_WINDOWS || B_NAMED_LNF) {
            printButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            pageSetupButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            prevPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            firstPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            nextPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            lastPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            zoomOutButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            zoomInButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            twoPageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            onePageButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
            closeButton.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5) );
        }

        // put the toolBar on the necessary panel
        toolPanel = new JPanel();
        toolPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        toolPanel.add(toolBar);
        
        // Matches the panel to the toolbar so the area around the toolbar has the same color.
        toolPanel.setBackground(toolBar.getBackground());
        
        // Runs after the panel is assembled; see fixButtonWidth.
        fixButtonWidth(prevPageButton);
        fixButtonWidth(firstPageButton);
        fixButtonWidth(nextPageButton);
        fixButtonWidth(lastPageButton);
        fixButtonWidth(zoomOutButton);
        fixButtonWidth(zoomInButton);
        fixButtonWidth(twoPageButton);
        fixButtonWidth(onePageButton);
        fixButtonWidth(printButton);
        fixButtonWidth(pageSetupButton);
        fixButtonWidth(closeButton);
        
        try {
            // Restores the caller's look and feel; components already created keep the delegates
            // they got during the build.
            UIManager.setLookAndFeel(oldLnF);
        }
        catch (Exception e) {
        }
    }

    /**
     * For a button with no text, which means icon only, this pins its preferred size to the value
     * computed now, so the layout no longer recalculates it; buttons with text keep a computed
     * size.
     */
    private static void fixButtonWidth(JButton button) {
        if (button.getText().length() == 0) {
            button.setPreferredSize(button.getPreferredSize());
        }
    }

    /**
     * <p>Retrieve the toolbar appropriate to current conditions - variable locale and
     * possibly cross-platform dialogs.</p>
     */
    static JToolBar toolBarFor(J2Printer jprinter) {
        // check to see if the locale has changed
        Locale locale = getPrinterLocale(jprinter);
        // A locale change reloads every text, discarding values set through setString, and always
        // rebuilds the toolbar.
        if (! locale.equals(currentLocale)) {
            currentLocale = locale;
            loadStrings(currentLocale);
            crossPlatformDialogs = isCrossPlatform(jprinter);
            buildToolBar();
            return toolBar;
        }
        
        // check to see if the toolBar should be rebuilt
        boolean wasCrossPlatform = crossPlatformDialogs;
        crossPlatformDialogs = isCrossPlatform(jprinter);
        // With the same locale, the toolbar is rebuilt only when the cross-platform flag flipped
        // or no toolbar exists yet.
        if (crossPlatformDialogs != wasCrossPlatform  ||  toolBar == null) {
           buildToolBar();
        }
        
        return toolBar;
    }

    /**
     * <p>Determine whether dialogs should be cross-platform; false if the printer cannot tell.</p>
     */
    static boolean isCrossPlatform(J2Printer jprinter) {
        // Any exception from the printer counts as false.
        boolean crossPlatform = false;
        try {
            crossPlatform = jprinter.isCrossPlatformDialogs();
        }
        catch (Exception e) {
        }
        return crossPlatform;
    }
    
    /** Initialize the print preview dialog.
     */
    private void initialize()
    {
        // Must come first, because it creates the buttons, fields and toolPanel that the rest of
        // this method wires up.
        toolBarFor(printer);
        currentPage = printer.getPrintPreviewPageNumber();
        twoPageView = printer.isPrintPreviewTwoPageDisplay();
        zoomScale = printer.getPrintPreviewScale();
        setTitle(titleText);
        
        // create a main panel to contain the preview and toolbar panes
        Container mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        pageCount = pageable.getNumberOfPages();
        // An out-of-range start page falls back to 1, not to the nearest valid page; for example,
        // page 9 of 5 shows page 1.
        if (currentPage > pageCount  ||  currentPage < 1) {
            currentPage = 1;
        }

        // if there is at least one page, we can show something at least
        boolean pageCountOK = (pageCount > 0);
        // With no pages, neither the preview nor the toolbar panel is added, print is disabled,
        // and the dialog is later sized to 600 by 400.
        if (pageCountOK) {
            // create the top panel (preview area)
            previewPanel = new PreviewPanel(this, this); 
            
            // wrap the previewPanel in a scroll pane and add to the mainPanel
            scrollPane = new PreviewScrollPane(this, null); 
            scrollPane.setVisible(true);
            scrollPane.setSize(previewPanel.getPreferredSize());
            scrollPane.getViewport().add(previewPanel);
            mainPanel.add(scrollPane, strings[17].length() == 0 ? null : strings[17]);
            
            // add toolbar panel to the mainPanel
            mainPanel.add(toolPanel, strings[15].length() == 0 ? BorderLayout.NORTH : strings[15]);
        }
        
        // register the action listeners
        printButton.setFocusPainted(false);
        // Each control gets its own listener object, kept in a field for hideDialog; some also get
        // a keystroke from the string table that works anywhere in the window.
        printListener = new PrintListener(this); 
        printButton.addActionListener(printListener);
        printButton.registerKeyboardAction(printListener, KeyStroke.getKeyStroke(strings[14]), JComponent.WHEN_IN_FOCUSED_WINDOW);
        printButton.setEnabled(pageCountOK);
        
        pageSetupButton.setFocusPainted(false);
        pageSetupListener = new PageSetupListener(this); 
        pageSetupButton.addActionListener(pageSetupListener);

        closeButton.setFocusPainted(false);
        closeListener = new CloseListener(this); 
        closeButton.addActionListener(closeListener);
        closeButton.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(strings[16]), JComponent.WHEN_IN_FOCUSED_WINDOW);
        addWindowListener(new PreviewWindowCloseListener(this));
        
        prevPageButton.setFocusPainted(false);
        prevPageListener = new PrevPageListener(this); 
        prevPageButton.addActionListener(prevPageListener);
        prevPageButton.registerKeyboardAction(prevPageListener, KeyStroke.getKeyStroke(strings[19]), JComponent.WHEN_IN_FOCUSED_WINDOW);

        firstPageButton.setFocusPainted(false);
        firstPageListener = new FirstPageListener(this); 
        firstPageButton.addActionListener(firstPageListener);
        firstPageButton.registerKeyboardAction(firstPageListener, KeyStroke.getKeyStroke(strings[18]), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Width is the number of digits in the page count plus one; for example, 42 pages gives 3
        // columns, 250 gives 4 and 5000 gives 5.
        pageField.setColumns(1 + (pageCount < 100 ? 2 : (pageCount < 1000 ? 3 : 4)));
        pageField.setHorizontalAlignment(SwingConstants.CENTER);
        typedPageListener = new TypedPageListener(this); 
        pageField.addActionListener(typedPageListener);
        
        pageCountLabel.setText("" + pageCount);

        nextPageButton.setFocusPainted(false);
        nextPageListener = new NextPageListener(this); 
        nextPageButton.addActionListener(nextPageListener);
        nextPageButton.registerKeyboardAction(nextPageListener, KeyStroke.getKeyStroke(strings[21]), JComponent.WHEN_IN_FOCUSED_WINDOW);

        lastPageButton.setFocusPainted(false);
        lastPageListener = new LastPageListener(this); 
        lastPageButton.addActionListener(lastPageListener);
        lastPageButton.registerKeyboardAction(lastPageListener, KeyStroke.getKeyStroke(strings[20]), JComponent.WHEN_IN_FOCUSED_WINDOW);

        zoomOutButton.setFocusPainted(false);
        zoomOutListener = new ZoomOutListener(this); 
        zoomOutButton.addActionListener(zoomOutListener);

        // The cast truncates; for example, a scale of 0.333 shows 33.
        String s = "" + (int) (100.0*zoomScale);

        zoomField.setText(s);
        zoomField.setColumns(5);
        zoomField.setHorizontalAlignment(SwingConstants.CENTER);
        typedZoomListener = new TypedZoomListener(this);
        zoomField.addActionListener(typedZoomListener);
        
        zoomInButton.setFocusPainted(false);
        zoomInListener = new ZoomInListener(this); 
        zoomInButton.addActionListener(zoomInListener);
        // Sets the zoom buttons for the starting scale before anything is rendered.
        updateZoomButtons();
        
        twoPageButton.setFocusPainted(false);
        twoPageListener = new TwoPageListener(this); 
        twoPageButton.addActionListener(twoPageListener);
        
        onePageButton.setFocusPainted(false);
        onePageListener = new OnePageListener(this); 
        onePageButton.addActionListener(onePageListener);
        
        // Both view buttons are disabled for a single page. For two or more pages, showTwoPages or
        // showOnePage below then disables the button for the current view.
        twoPageButton.setEnabled(pageCount > 1);
        onePageButton.setEnabled(pageCount > 1);
        
        // For two or more pages, these calls already render once, before the main panel is in the
        // content pane.
        if (twoPageView) {  // initially
            showTwoPages();
        }
        else {
            showOnePage();
        }
        
        updateNavButtons();
        
        // get the content pane and add the main panel
        getContentPane().add(mainPanel);
        
        // Renders again now that the panel is in place, so that pack below sizes the dialog to the
        // images.
        if (pageCountOK) {
            refreshPages(true);
        }
        
        // reset and center the dialog
        pack();
        // Centering needs the packed size.
        centerOnScreen();
        
        updateStatus();
        
        // refresh the pages; try sleep/refresh to force immediate paint of pages
        if (pageCountOK) {
            // Thread.sleep is static, so this pauses whichever thread runs initialize for 100 ms
            // before the second render.
            try {
                Thread t = Thread.currentThread();
                t.sleep(100);
            }
            catch (Exception e) { }
            refreshPages(true);
        }
        else {
            setSize(600, 400);
        }
    }
    
    /** Center the dialog on the screen.
     */
    private void centerOnScreen()
    {
        // A dialog larger than the usable screen is shrunk to fit, then centered; for example, 800
        // by 600 on a 1280 by 992 usable area lands at 240, 196.
        if (screenSize == null) {
            screenSize = getToolkit().getScreenSize();
            screenSize.height -= taskbarHeight;
        }
        
        Dimension size = getSize();
        size.height = Math.min(size.height, screenSize.height);
        size.width = Math.min(size.width, screenSize.width);
        int y = (screenSize.height - size.height) / 2;
        setBounds((screenSize.width - size.width) / 2, y, size.width, size.height);
    }
    
    /** Place the dialog completely on the screen.
     */
    private void clampToScreen()
    {
        // Moves the dialog only when an edge is off screen, keeping a margin of half the free
        // space capped at 10 pixels. For example, a 900-pixel-wide dialog on a 1280-pixel screen
        // gets an inset of 10, so at x 500 it moves to 370, and at x -50 it moves to 10.
        if (screenSize == null) {
            screenSize = getToolkit().getScreenSize();
            screenSize.height -= taskbarHeight;
        }

        Dimension size = getSize();
        Point loc = getLocation();
        int x = loc.x;
        int y = loc.y;
        final int MAX_INSET = 10;
        int inset;

        inset = (screenSize.width-size.width) / 2;
        if (inset < 0) inset = 0;
        if (inset > MAX_INSET) inset = MAX_INSET;
        
        if (x < 0) {
            x = 0 + inset;
        }
        else if (x + size.width > screenSize.width) {
            x = screenSize.width - size.width - inset;
        }

        inset = (screenSize.height-size.height) / 2;
        if (inset < 0) inset = 0;
        if (inset > MAX_INSET) inset = MAX_INSET;

        if (y < 0) {
            y = 0 + inset;
        }
        else if (y + size.height > screenSize.height) {
            y = screenSize.height - size.height - inset;
        }
        setBounds(x, y, size.width, size.height);
    }

    /** Get the scaled size of a page when drawn with the passed scale value.
     */
    private static Dimension pageSize(J2Printer jprinter, Pageable pageableObject, int pageNum, double scale) {
        // Paper size comes from the printer in points and is swapped for any orientation other
        // than portrait; pageNum is 1-based. For example, 612 by 792 at scale 0.5 gives 306 by
        // 396, or 396 by 306 in landscape, with each side truncated to int.
        int pw = (int)jprinter.getPaperWidth();
        int ph = (int)jprinter.getPaperHeight();

        boolean landscape = pageableObject.getPageFormat(pageNum-1).getOrientation() != PageFormat.PORTRAIT;
        if (landscape) {
            int temp = ph;
            ph = pw;
            pw = temp;
        }

        return new Dimension((int)(pw*scale), (int)(ph*scale));
    }

    /** Render a page into an image buffer.
     */
    static BufferedImage renderPage(J2Printer jprinter, Pageable pageableObject, int pageNum, double scale,
                                    boolean bDrawBorder, boolean bUseCache)
    {
        // handle the page rendering
        Dimension pSize = pageSize(jprinter, pageableObject, pageNum, scale);
        // A 1-pixel frame on each side makes the image 2 pixels larger in both directions.
        int border = (bDrawBorder ? 1 : 0);
        int pw = pSize.width + 2*border;
        int ph = pSize.height + 2*border;

        BufferedImage imgBuffer = null;

        // Uncached images belong to the caller; cached ones can be handed out again and
        // overwritten by a later cached render of the same orientation.
        if (! bUseCache) {
            imgBuffer = new BufferedImage(pw, ph, getImageType());
        }
        else {
            imgBuffer = cachedImage(pw, ph);
        }
        paintPage(imgBuffer, pw, ph, pageableObject, pageNum-1, scale, border);
        return imgBuffer;
    }
    /** Set the page cache size.
     */
    static void setCacheSize(int pageCacheSize)
    {
        // Any change replaces both arrays, dropping the cached images without flushing them; a
        // request for 0 becomes 1.
        if (pageCacheSize != cacheSize) {
            cacheSize = Math.max(1, pageCacheSize);
            pageImages = new BufferedImage[cacheSize];
            backPageImages = new BufferedImage[cacheSize];
        }
    }
    
    /** Shift contents of an image cache to discard oldest
     */
    private static void shiftCache(BufferedImage[] images) {
        // Moves every entry one slot toward index 0, losing the entry at index 0, and empties the
        // last slot; for example, [A, B] becomes [B, null].
        for (int i=0; i < cacheSize - 1; i++) {
            images[i] = images[i+1];
        }
        images[cacheSize-1] = null;
    }
    
    /** Select grayscale page images.
     */
    static void setGrayscalePages(boolean bSet)
    {
        // Takes effect at the next render.
        grayscalePages = bSet;
    }
    static int getImageType() {
        return (grayscalePages ? BufferedImage.TYPE_BYTE_GRAY :
                                 BufferedImage.TYPE_INT_RGB);
    }
    /** Re-use a cached image of the same size and type if possible; portrait and landscape sizes are cached separately.
     */
    private static BufferedImage cachedImage(int pw, int ph) {
        // The oldest slot is taken and reused if its size and type still match; otherwise a new
        // image is allocated, and either way the result becomes the newest entry. With cacheSize
        // 2, consecutive renders of the same orientation get different buffers, so the current and
        // next pages in two-page view don't overwrite each other; with cacheSize 1, the second
        // render would reuse the first one's buffer.
        if (pw < ph) {
            int i = 0;
            BufferedImage img = pageImages[i];
            shiftCache(pageImages);
            boolean bNeedNew =
                    (img == null) ||
                    (pw != img.getWidth()  ||  ph != img.getHeight()) ||
                    (getImageType() != img.getType());
            if (bNeedNew) {
                img = new BufferedImage(pw, ph, getImageType());
            }
            pageImages[cacheSize-1] = img;
            return img;
        }
        else {
            int i = 0;
            BufferedImage img = backPageImages[i];
            shiftCache(backPageImages);
            boolean bNeedNew =
                    (img == null) ||
                    (pw != img.getWidth()  ||  ph != img.getHeight()) ||
                    (getImageType() != img.getType());
            if (bNeedNew) {
                img = new BufferedImage(pw, ph, getImageType());
            }
            backPageImages[cacheSize-1] = img;
            return img;
        }
    }

    /** Do the actual work of painting the page image into a buffer.
     */
    private static void paintPage(BufferedImage imgBuffer, int pw, int ph, Pageable pageableObject, int pageIdx,
                                  double scale, int border)
    {
        // handle the page rendering
        Graphics2D g2 = imgBuffer.createGraphics();
        
        // The white fill is done in pixels before scaling, so the whole buffer, frame area
        // included, is cleared.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // translate and scale the page rendering
        g2.setClip(0, 0, pw, ph);
        
        g2.setColor(Color.white);
        g2.fillRect(0, 0, pw, ph); 
        // The scale is applied before the translate, so the border offset is multiplied by the
        // scale; for example, a 1-pixel border at 0.5 shifts the page half a pixel.
        g2.scale(scale, scale);
        
        // offset inside border to allow frame to show
        g2.translate(border, border);
        
        PageFormat pageFormat = pageableObject.getPageFormat(pageIdx);
        
        // shift the rendering by the layout's margins (in inches)
        if (PrintLayout.defaults.isSwapMargins()) {
            // Applies only when margins are swapped. Portrait pages shift right and down by the
            // default left and top margins; other orientations shift left by the right margin and
            // down by the top margin.
            if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
                g2.translate(POINTS_PER_INCH*PrintLayout.defaults.getDefaultLeftMarginInches(),
                             POINTS_PER_INCH*PrintLayout.defaults.getDefaultTopMarginInches());
            }
            else {
                g2.translate(-POINTS_PER_INCH*PrintLayout.defaults.getDefaultRightMarginInches(),
                             POINTS_PER_INCH*PrintLayout.defaults.getDefaultTopMarginInches());
            }
        }

        // now perform the rendering !!
        try {
            // pageIdx is 0-based here. A PrinterException is stored on the printer and not
            // rethrown, leaving whatever was drawn before it.
            pageableObject.getPrintable(pageIdx).print(g2, pageFormat, pageIdx);
        } catch (PrinterException pex) {
            printer.setException(pex);
        }
        
        // draw a border around the page if requested
        if (border == 1) {
            // Undoes the border shift and then the scale so the frame is drawn in pixels; pw-1 and
            // ph-1 keep its right and bottom lines inside the image.
            g2.translate(-border, -border);
            double factor = 1 / scale;
            g2.scale(factor, factor);
            
            // draw a black line border around the page
            g2.setColor(Color.black);
            g2.drawRect(0, 0, pw - 1, ph - 1);
        }
        
        imgBuffer.flush();
        // Releases the resources held by the Graphics2D.
        g2.dispose();
    }
    
    /** Render the current page(s) and resize the dialog if requested.
     */
    private void refreshPages(boolean bResize)
    {
        // Both renders use the cache, so these images stay valid only until the next cached render
        // of the same orientation. The next page is clamped to the last one; for example, on page
        // 5 of 5 both sides show page 5.
        currentImage = renderPage(printer, pageable, currentPage, zoomScale, false, true);
        if (twoPageView) {
            nextImage = renderPage(printer, pageable, Math.min(currentPage+1, pageCount), zoomScale, false, true);
        }
        
        pageField.setText("" + currentPage);
        previewPanel.repaint();
        
        // Size and location are captured before pack so the new bounds can be measured against
        // them; without bResize the size cannot change, so only validate runs.
        Dimension oldSize = getSize();
        Point oldLoc = getLocation();
        if (bResize) pack();
        Dimension newSize = getSize();
        boolean sizeChanged = ! newSize.equals(oldSize);
        
        if (! sizeChanged) {
            validate();
            return;
        }
        // else dialog was re-packed to another size, so reset bounds
        
        Dimension screen = getToolkit().getScreenSize();
        // The repacked size is clamped to the usable screen, and the dialog is kept centered
        // horizontally on its old position with y unchanged; for example, a dialog at x 300
        // growing from 600 to 800 wide moves to x 200.
        screen.height -= taskbarHeight;
        if (newSize.width > screen.width) newSize.width = screen.width;
        if (newSize.height > screen.height) newSize.height = screen.height;
        
        // keep the dialog centered horizontally on its old position
        setBounds(oldLoc.x - ((newSize.width - oldSize.width)) / 2,
                  getLocation().y, newSize.width, newSize.height);
        validate();

        // make room for any scrollbars the scroll pane now shows
        Dimension scrollSize = new Dimension(newSize);
        // Scrollbars become visible only after validate, so their sizes are added afterwards and
        // clamped again; the bounds are set a second time only if that changed anything.
        if (scrollPane.getVerticalScrollBar().isVisible()) {
            newSize.width +=scrollPane.getVerticalScrollBar().getSize().width;
        }
        if (scrollPane.getHorizontalScrollBar().isVisible()) {
            newSize.height +=scrollPane.getHorizontalScrollBar().getSize().height;
        }

        if (newSize.width > screen.width) newSize.width = screen.width;
        if (newSize.height > screen.height) newSize.height = screen.height;
        if (! newSize.equals(scrollSize)) {
            setBounds(oldLoc.x - ((newSize.width - oldSize.width)) / 2,
                      getLocation().y, newSize.width, newSize.height);
            validate();
        }
    }
    
    /**
     * <p>Sets the list of zoom levels (percent) used by the zoom buttons.</p>
     */
    static void setZoomLevels(int levels[]) {
        // Stored by reference, so later changes to the passed array affect zooming; the array must
        // be non-empty.
        zoomLevels = levels;
    }
    
    /** Move the zoom scale down one "click".
     */
    private void zoomDown()
    {
        // choose the last level below the current zoom
        int zoom = parseZoomField();
        // Keeps the last level below the current zoom, or the first level if none is below. For
        // example, 100 gives 75, 110 gives 100, and 25 stays at 25.
        int best = zoomLevels[0];
        for (int i = 1; i < zoomLevels.length; ++i) {
            if (zoomLevels[i] < zoom) {
                best = zoomLevels[i];
            }
        }
        setZoomPercent(best);
    }
    
    /** Move the zoom scale up one "click".
     */
    private void zoomUp()
    {
        // choose the first level above the current zoom, searching downwards
        int zoom = parseZoomField();
        // Scanning downward leaves the first level above the current zoom, or the last level if
        // none is above. For example, 100 gives 150, 160 gives 200, and 400 stays at 400.
        int best = zoomLevels[zoomLevels.length-1];
        for (int i = zoomLevels.length-2; i >= 0; --i) {
            if (zoomLevels[i] > zoom) {
                best = zoomLevels[i];
            }
        }
        setZoomPercent(best);
    }

    private void applyTypedZoom() {
        int zoom = parseZoomField();
        // Typed values are clamped to 1..400 regardless of zoomLevels, so a typed zoom can lie
        // outside the range the buttons step through.
        if (zoom < 1) zoom = 1;
        if (zoom > 400) zoom = 400;
        setZoomPercent(zoom);
    }

    private void setZoomPercent(int zoom) {
        // The field is rewritten as a plain number, then the pages are re-rendered. clampToScreen
        // has to follow refreshPages because pack changes the dialog's size.
        zoomField.setText(zoom + "");
        zoomScale = ((double) zoom) / 100;
        refreshPages(true);  // resize the dialog if the image size changes
        clampToScreen(); // place completely onscreen

        updateZoomButtons();
    }

    private void updateZoomButtons() {
        // Zoom out is enabled only above the first level and zoom in only below the last; with the
        // default levels at 25 percent, only zoom in is enabled.
        zoomOutButton.setEnabled((100*zoomScale) > zoomLevels[0]);
        zoomInButton.setEnabled((100*zoomScale) < zoomLevels[zoomLevels.length-1]);

        updateStatus();
    }
    
    private void updateStatus() {
    }
    
    /** Extract a zoom value (as an integer percent) from the zoom field.
     */
    private int parseZoomField()
    {
        // Text that does not parse as an int falls back to the current scale; for example, "abc"
        // at scale 0.5 gives 50.
        String s = zoomField.getText();
        if ("".length() > 0 && s.endsWith("")) s = s.substring(0, s.length()-1);
        
        int zoom;
        try {
            zoom = Integer.parseInt(s);
        }
        catch (Exception ex) {
            zoom = (int) (100*zoomScale);
        }
        return zoom;
    }
    
    /** Show the previous page.
     */
    private void previousPage()
    {
        showPage(currentPage - 1);
    }
    
    /** Show the next page.
     */
    private void nextPage()
    {
        showPage(currentPage + 1);
    }
    
    /** Show the first page.
     */
    private void firstPage()
    {
        showPage(1);
    }
    
    /** Show the last page.
     */
    private void lastPage()
    {
        showPage(pageCount);
    }
    
    /** Show the page number typed in the page field.
     */
    private void gotoTypedPage()
    {
        // Out-of-range numbers are clamped by showPage; for example, 99 in a 10-page document
        // shows page 10. Text that is not an integer makes parseInt throw NumberFormatException,
        // which this method does not catch.
        currentPage = Integer.parseInt(pageField.getText());
        showPage(currentPage);
    }
    
    /** Reload the pageable of the open dialog and show the current page again.
     */
    static void refreshDocument() {
        // Works on the most recently constructed dialog. showPage clamps the kept page number to
        // the reloaded count; for example, page 8 of a document that now has 5 pages shows page 5.
        instance.reloadPageable();
        instance.showPage(currentPage);
    }
    
    /** Update pageable, pageCount and the page fields; does not change the current page number.
     */
    private void reloadPageable() {
        // Re-reads the pageable and count from the printer and resizes the page field the same way
        // initialize does.
        pageable = printer.getPageable();
        pageCount = pageable.getNumberOfPages();
        pageField.setColumns(1 + (pageCount < 100 ? 2 : (pageCount < 1000 ? 3 : 4)));
        pageCountLabel.setText("" + pageCount);
    }
    
    /** Show a specified page.
     */
    private void showPage(int n)
    {
        // Clamps the low end first, then the high end.
        currentPage = n;
        if (currentPage < 1) currentPage = 1;
        if (currentPage > pageCount) currentPage = pageCount;
        refreshPages(true);
        
        updateNavButtons();
        
        pageField.setText("" + currentPage);
        updateStatus();
    }

    private void updateNavButtons() {
        // Everything is disabled first so that only directions that exist are re-enabled; on page
        // 1 of 1, all four stay off.
        firstPageButton.setEnabled(false);
        nextPageButton.setEnabled(false);
        prevPageButton.setEnabled(false);
        lastPageButton.setEnabled(false);
        if (currentPage > 1) {
            firstPageButton.setEnabled(true);
            prevPageButton.setEnabled(true);
        }
        if (currentPage < pageCount) {
            nextPageButton.setEnabled(true);
            lastPageButton.setEnabled(true);
        }
    }
    
    /** Show two pages for current page number if possible.
     */
    private void showTwoPages()
    {
        // Does nothing for fewer than two pages, leaving the buttons and the flag unchanged.
        if (pageCount < 2) return;
        
        onePageButton.setEnabled(true);
        twoPageButton.setEnabled(false);
        
        twoPageView = true;

        // Two cache slots per orientation keep currentImage and nextImage in separate buffers; see
        // cachedImage.
        setCacheSize(2);
        refreshPages(true);

        updateNavButtons();
    }
    
    /** Show one page for current page number.
     */
    private void showOnePage()
    {
        if (pageCount < 2) return;
        onePageButton.setEnabled(false);
        twoPageButton.setEnabled(true);
        
        // The cache keeps the size of 2 set by showTwoPages.
        twoPageView = false;
        refreshPages(true);

        updateNavButtons();
    }

    /** Print the current document.
     */
    private void printDocument()
    {
        // When the printer reports 0, the dialog closes first and printing runs on the calling
        // thread. Otherwise the dialog stays open with a busy cursor while a PreviewPrintThread
        // prints and a PrintStateListener observes the printer.
        if (printer.getPrintPreviewCloseOnPrint() == 0) {
            closeDialog();
            printer.print();
        }
        else {
            setBusyCursor(true);
            
            // listen to the printer and print on a separate thread
            printer.addPropertyChangeListener(new PrintStateListener(this));
            new PreviewPrintThread(this).start();
        }
    }

    private void setBusyCursor(boolean status) {
        // Applies to both the dialog and its owner frame.
        J2Printer.setBusyCursor(this, status);
        Frame frame = owner;
        J2Printer.setBusyCursor(frame, status);
    }
    
    private void closeDialog()
    {
        // Closing only hides the dialog; nothing here disposes it.
        hideDialog();
    }
    
    private void showPageSetup() {
        setBusyCursor(true);
        // A page-setup dialog supplied by the printer takes precedence over the printer's own page
        // setup.
        if (printer.getPrintPreviewPageSetupDialog() != null) {
            printer.getPrintPreviewPageSetupDialog().setVisible(true);
        }
        else {
            printer.showPageSetupDialog();
        }

        // recalculate the page count after the page setup
        pageable = printer.getPageable();
        // Page setup can change the document, so the pageable and count are re-read. The current
        // page is clamped only from above; for example, page 7 becomes 4 when four pages remain.
        pageCount = pageable.getNumberOfPages();
        currentPage = Math.min(currentPage, pageCount);
        pageCountLabel.setText("" + pageCount);

        updateNavButtons();

        // and also trigger a pack on the preview dialog
        refreshPages(true);
        setBusyCursor(false);
    }
    
    private void hideDialog()
    {
        // remove action listeners (so that they don't get added again on re-show)
        printButton.removeActionListener(printListener);
        pageSetupButton.removeActionListener(pageSetupListener);
        closeButton.removeActionListener(closeListener);
        prevPageButton.removeActionListener(prevPageListener);
        firstPageButton.removeActionListener(firstPageListener);
        nextPageButton.removeActionListener(nextPageListener);
        
        lastPageButton.removeActionListener(lastPageListener);
        zoomOutButton.removeActionListener(zoomOutListener);
        zoomInButton.removeActionListener(zoomInListener);
        pageField.removeActionListener(typedPageListener);
        twoPageButton.removeActionListener(twoPageListener);
        onePageButton.removeActionListener(onePageListener);
        zoomField.removeActionListener(typedZoomListener);
        
        // The dialog is hidden first, then its images are freed; the shared static caches are
        // emptied as well, for every dialog.
        setVisible(false);
        
        // release various objects
        releaseImages();
    }

    /**
     * <p>Release images generated for preview.</p>
     */
    void releaseImages() {
        // Flush releases each image's cached resources. previewPanel and scrollPane are dropped at
        // the end, so refreshPages cannot run on this dialog afterwards.
        if (currentImage != null) {
            currentImage.flush();
            currentImage = null;
        }
        if (nextImage != null) {
            nextImage.flush();
            nextImage = null;
        }
        for (int i = 0; i < pageImages.length; ++i) {
            if (pageImages[i] != null) {
                pageImages[i].flush();
                pageImages[i] = null;
            }
        }
        for (int i = 0; i < backPageImages.length; ++i) {
            if (backPageImages[i] != null) {
                backPageImages[i].flush();
                backPageImages[i] = null;
            }
        }

        previewPanel = null;
        scrollPane = null;
    }

    /**
     * <p>Sets a control String by its ID (case-insensitive) and rebuilds the toolbar.</p>
     */
    static void setString(J2Printer jprinter, String ID, String value) {
        // check to see if the locale has changed
        Locale locale = getPrinterLocale(jprinter);
        // Texts for a new locale are loaded before the override so the value being set is not
        // replaced right away.
        if (! locale.equals(currentLocale)) {
            currentLocale = locale;
            loadStrings(currentLocale);
        }
        
        crossPlatformDialogs = isCrossPlatform(jprinter);
        
        // IDs are matched case-insensitively against table entries. An unknown ID changes no text,
        // but the toolbar is still rebuilt below.
        if (strings[2].equalsIgnoreCase(ID)) printText = value;
        else if (strings[0].equalsIgnoreCase(ID)) firstPageText = value;
        else if (strings[10].equalsIgnoreCase(ID)) prevPageText = value;
        else if (strings[9].equalsIgnoreCase(ID)) pageSetupText = value;
        else if (strings[7].equalsIgnoreCase(ID)) closeText = value;
        else if (strings[13].equalsIgnoreCase(ID)) nextPageText = value;
        else if (strings[11].equalsIgnoreCase(ID)) lastPageText = value;
        else if (strings[6].equalsIgnoreCase(ID)) zoomOutText = value;
        else if (strings[5].equalsIgnoreCase(ID)) zoomInText = value;
        else if (strings[1].equalsIgnoreCase(ID)) onePageText = value;
        else if (strings[3].equalsIgnoreCase(ID)) twoPageText = value;
        else if (strings[8].equalsIgnoreCase(ID)) pageText = value;
        else if (strings[4].equalsIgnoreCase(ID)) ofText = value;
        else if (strings[12].equalsIgnoreCase(ID)) titleText = value;

        // Rebuilt so the new text appears on fresh controls.
        buildToolBar();
    }
    
    /** Get a control String value by its ID; used with setString(). All IDs are case-insensitive.
     */
    static String getString(J2Printer printer, String ID) {
        boolean bLocaleChanged = false;
        
        // check to see if the locale has changed
        Locale locale = getPrinterLocale(printer);
        if (! locale.equals(currentLocale)) {
            currentLocale = locale;
            loadStrings(currentLocale);
            bLocaleChanged = true;
        }
        boolean wasCrossPlatform = crossPlatformDialogs;
        crossPlatformDialogs = isCrossPlatform(printer);
        // Reading a text can rebuild the toolbar as a side effect when the locale or
        // cross-platform mode changed.
        if (bLocaleChanged  ||  crossPlatformDialogs != wasCrossPlatform) {
            buildToolBar();
        }
        
        if (strings[2].equalsIgnoreCase(ID)) return printText;
        if (strings[0].equalsIgnoreCase(ID)) return firstPageText;
        if (strings[10].equalsIgnoreCase(ID)) return prevPageText;
        if (strings[9].equalsIgnoreCase(ID)) return pageSetupText;
        if (strings[7].equalsIgnoreCase(ID)) return closeText;
        if (strings[13].equalsIgnoreCase(ID)) return nextPageText;
        if (strings[11].equalsIgnoreCase(ID)) return lastPageText;
        if (strings[6].equalsIgnoreCase(ID)) return zoomOutText;
        if (strings[5].equalsIgnoreCase(ID)) return zoomInText;
        if (strings[1].equalsIgnoreCase(ID)) return onePageText;
        if (strings[3].equalsIgnoreCase(ID)) return twoPageText;
        if (strings[8].equalsIgnoreCase(ID)) return pageText;
        if (strings[4].equalsIgnoreCase(ID)) return ofText;
        if (strings[12].equalsIgnoreCase(ID)) return titleText;
        
        // Unknown IDs return an empty string.
        return "";
    }
    
    private static Locale getPrinterLocale(J2Printer printer) {
        Locale locale = null;
        try {
            locale = printer.getLocale();
        }
        catch (IllegalComponentStateException e) {
            locale = Locale.getDefault();  // avoids exception with unparented component
        }
        return locale;
    }


    // a blank resource name is no icon
    private static ImageIcon loadIcon(String name) {
        // The resource class is resolved once from the string table, and its getResource locates
        // each icon relative to it.
        return name.length() == 0 ? null : new ImageIcon((resourceClass == null ? (resourceClass = loadClass(strings[66])) : resourceClass).getResource(name));
    }

    /**
     * <p>Returns the class corresponding to the passed name. Throws an unchecked NoClassDefFoundError.</p>
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfex) {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with
            // the same message.
            Error err = new NoClassDefFoundError(cnfex.getMessage());
            throw err;
        }
    }

    //- package access to the dialog's private operations

    static void printAction(PrintPreviewDialog ppd) {
        // These bridges let the listener classes, which are given the dialog, reach its private
        // operations.
        ppd.printDocument();
    }

    static void pageSetupAction(PrintPreviewDialog ppd) {
        ppd.showPageSetup();
    }

    static void hideAction(PrintPreviewDialog ppd) {
        ppd.hideDialog();
    }

    static void firstPageAction(PrintPreviewDialog ppd) {
        ppd.firstPage();
    }

    static void previousPageAction(PrintPreviewDialog ppd) {
        ppd.previousPage();
    }

    static void gotoPageAction(PrintPreviewDialog ppd) {
        ppd.gotoTypedPage();
    }

    static void nextPageAction(PrintPreviewDialog ppd) {
        ppd.nextPage();
    }

    static void lastPageAction(PrintPreviewDialog ppd) {
        ppd.lastPage();
    }

    static void zoomDownAction(PrintPreviewDialog ppd) {
        ppd.zoomDown();
    }

    static void applyZoomAction(PrintPreviewDialog ppd) {
        ppd.applyTypedZoom();
    }

    static void zoomUpAction(PrintPreviewDialog ppd) {
        ppd.zoomUp();
    }

    static void onePageAction(PrintPreviewDialog ppd) {
        ppd.showOnePage();
    }

    static void twoPageAction(PrintPreviewDialog ppd) {
        ppd.showTwoPages();
    }

    static Dimension scaledPageSize(J2Printer jprinter, Pageable pageableObject, int pageNum, double scale) {
        // pageNum is 1-based, and the size excludes any border that renderPage adds.
        return pageSize(jprinter, pageableObject, pageNum, scale);
    }

    static void setBusyCursorFor(PrintPreviewDialog ppd, boolean status) {
        ppd.setBusyCursor(status);
    }

    static void closeAction(PrintPreviewDialog ppd) {
        ppd.closeDialog();
    }


    //- OBFUSCATION M E T H O D S -------------------------------------------------------------------------
    
    private static char[] encodeChars(String s) {
        // Only a string of exactly one character is altered, by an XOR with a fixed value; other
        // lengths pass through unchanged.
        char[] charArray = s.toCharArray();
        if (charArray.length == 1) charArray[0] ^= 0x11;
        return charArray;
    }

    // convert encoded characters to match strings using statically defined key
    private static String decodeChars(char[] charArray) {
        int i;
        int length;
        // Each character is XORed in place with one of five fixed values chosen by its index
        // modulo 5. The result is interned, so equal table entries share one String instance.
        for (i = 0, length = charArray.length; i < length; i++) {
            charArray[i] ^= ((i % 5 == 0)
                             ? 0x1E
                             : ((i % 5 == 1)
                                ? 0x0a
                                : ((i % 5 == 2)
                                   ? 0x44
                                   : ((i % 5 == 3)
                                      ? 0x3e
                                      : 0x11))));
        }
        
        // convert encoded string content to unique instance using intern()
        return new String(charArray).intern();
    }

    /**
     * Holds IDs, bundle keys, fallback texts, icon names, keystrokes and layout constraints,
     * indexed by number throughout the class. It is built during class initialization and must
     * precede the static block below.
     */
    private static String[] strings =
    {
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars("")), decodeChars(encodeChars("")), decodeChars(encodeChars("")),
    decodeChars(encodeChars(""))
    };

    // load the control texts for the default locale
    static {
        // Runs after the table above is built, because loadStrings indexes it, so the texts exist
        // before any dialog or toolbar is created.
        currentLocale = Locale.getDefault();
        loadStrings(currentLocale);
    }
}
