/*
 * Renders every screen of a blackjack game on a MIDP canvas, reading its state from the shared
 * BlackjackGame; it writes back only layout fields and, in one case, actionCursor. paintScreen
 * dispatches on game.state to one paint method per screen, and paintGameScreen dispatches again on
 * game.subState for the table, the bet menu and the in-game dialogs. Screen size lives in static
 * fields set by the constructor and sizeChanged, and layoutComponents must run after them because
 * it derives the game's layout fields from those sizes. Most screens are built from the same
 * pieces: a gradient-and-stripe background, a header plate, bordered boxes, text drawn glyph by
 * glyph by drawText, and two labelled fields at the bottom from drawChoiceRow.
 */
package unnamed;

import com.anino.framework.GameModel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that paints every screen of the blackjack game from game state, choosing the screen by
 * game.state.
 */
public final class BlackjackScreen extends GameCanvas {
    /**
     * Every paint method reads this game; the constructor also hands it to the superclass as
     * canvasGame.
     */
    public BlackjackGame game;
    /**
     * Screen metrics are static, so every instance shares them; the constructor and sizeChanged
     * update them.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * One color per stripe band; paintStripes reads exactly five entries.
     */
    public static int backgroundColors[] = {4662016, 7748610, 10506761, 3873536, 7748610};
    /**
     * normalColors, activeColors and labelColors each hold three colors for drawLabeledField and
     * drawNumberedBox. Index 1 always draws the highlight band, a third of the box height; indexes
     * 0 and 2 are the frame and fills, and their roles differ between those two methods.
     */
    public int normalColors[] = {9651712, 16773823, 16768874};
    public int activeColors[] = {5464418, 9277584, 7370886};
    public int labelColors[] = {16763938, 16768375, 16777028};
    /**
     * Shown by paintConnectingScreen over any state while game.requestInFlight is set.
     */
    public String connectingMessage = "CONNECTING TO SERVER. PLEASE WAIT...";
    /**
     * paintPlayingScreen sets both flags to true on every split paint, right before reading them.
     */
    public boolean primaryBetsShown;
    public boolean secondaryBetsShown;

    public BlackjackScreen(BlackjackGame blackjackGame) {
        super(blackjackGame);
        this.game = blackjackGame;
        super.canvasGame = blackjackGame;
        // Order matters: the static sizes must be set before layoutComponents, which reads
        // centerX, centerY, screenWidth and screenHeight. Halving uses a shift, so an odd width of
        // 177 gives centerX 88.
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = getWidth() >> 1;
        centerY = getHeight() >> 1;
        layoutComponents();
    }

    /**
     * Updates only the static metrics and does not rerun layoutComponents. The layout fields on
     * game keep the values computed at construction, while paint methods that read centerX or
     * screenWidth directly follow the new size.
     */
    public final void sizeChanged(int width, int height) {
        screenHeight = height;
        screenWidth = width;
        centerY = screenHeight >> 1;
        centerX = screenWidth >> 1;
    }

    /**
     * Percentages use integer arithmetic and truncate. On a 176 px wide screen, dialogX is 88 -
     * (140 >> 1) = 18 and promptX is 88 - (126 >> 1) = 25.
     */
    private void layoutComponents() {
        this.game.dialogX = centerX - (((screenWidth * 80) / 100) >> 1);
        this.game.headerY = 12 + 6;
        this.game.promptX = centerX - (((screenWidth * 72) / 100) >> 1);
        this.game.bankAdWidth = 117;
        this.game.bankAdHeight = 36;
        this.game.inGameAdWidth = 150;
        this.game.inGameAdHeight = 38;
        this.game.cardWidth = 12 + 9;
        this.game.cardHeight = 12 + 22;
        // On a 176 px wide screen, statusBarWidth is 149, which centres to statusBarX 88 - 74 =
        // 14.
        this.game.statusBarWidth = (screenWidth * 85) / 100;
        this.game.statusBarHeight = 12 + 17;
        this.game.dealerRowHeight = this.game.inGameAdHeight;
        this.game.statusBarX = centerX - (this.game.statusBarWidth >> 1);
        this.game.statusBarY = (screenHeight * 7) / 100;
        this.game.inGameAdY = 143;
        this.game.bankAdY = 164;
        // The dealer row is centred on y 63. With dealerRowHeight taken from inGameAdHeight (38),
        // it starts at 63 - 19 = 44.
        this.game.dealerRowY = 63 - (this.game.dealerRowHeight >> 1);
        this.game.statusBarWidth = (screenWidth * 85) / 100;
        this.game.tableWidth = (screenWidth * 85) / 100;
        this.game.tableMargin = 4;
        this.game.statusBarX = centerX - (this.game.statusBarWidth >> 1);
        this.game.tableX = centerX - (this.game.tableWidth >> 1);
        this.game.inGameAdX = centerX;
        this.game.portraitWidth = 12 + 17;
        this.game.portraitHeight = 12 + 17;
        // The message area starts 5 px right of the portrait and takes the rest of the status bar,
        // so messageX + messageWidth equals statusBarX + statusBarWidth.
        this.game.messageX = (this.game.statusBarX + this.game.portraitWidth) + 5;
        this.game.messageWidth = (this.game.statusBarWidth - this.game.portraitWidth) - 5;
        this.game.betPanelWidth = (screenWidth * 90) / 100;
        this.game.messageHeight = this.game.portraitHeight;
        this.game.betPanelX = centerX - (this.game.betPanelWidth >> 1);
        // betPanelHeight is read here before this method assigns it. paintBetMenu reassigns
        // both betPanelHeight and betPanelY on every paint.
        this.game.betPanelY = centerY - ((this.game.betPanelHeight * 70) / 100);
        this.game.headerY = 12 + 6;
    }

    /**
     * States without a case paint nothing in this method.
     */
    public final void paintScreen(Graphics graphics) {
        switch (this.game.state) {
            case 2:
                paintMainMenu(graphics);
                break;
            case 3:
                paintOptionsScreen(graphics);
                break;
            case 4:
                paintHelpMenu(graphics);
                break;
            case 5:
                // State 5 is painted inline: the background, then the two-choice dialog with
                // texts[21].
                paintBackground(graphics, 4179316, 1402164, backgroundColors);
                paintDialog(graphics, centerY - 15, 8211712, 16313483, this.game.texts[21], -2);
                break;
            case 6:
                paintAboutScreen(graphics);
                break;
            case 15:
                paintGameScreen(graphics);
                break;
            case 17:
                paintLogo(graphics);
                break;
            case 18:
                paintLoginScreen(graphics);
                break;
            case 19:
                paintBankMenu(graphics);
                break;
            case 20:
                paintTransferScreen(graphics, (byte) 0);
                break;
            case 21:
                paintTransferScreen(graphics, (byte) 1);
                break;
            case 22:
                paintBalanceScreen(graphics);
                break;
            case 23:
                paintHelpPage(graphics, 0);
                break;
            case 24:
                paintHelpPage(graphics, 1);
                break;
            case 25:
                paintHelpPage(graphics, 2);
                break;
            case 26:
                paintSoundPrompt(graphics);
                break;
            case 27:
                paintMessageScreen(graphics);
                break;
            case 28:
                paintConfirmDialog(graphics, 8211712, 16313483);
                break;
            case 31:
                paintPriorTransactionDialog(graphics, 8211712, 16313483);
                break;
            case 32:
                paintPayoutScreen(graphics);
                break;
            case 34:
                paintConnectPrompt(graphics, centerY - 18, 8211712, 16313483, -10);
                break;
        }
        // The overlay is checked after the switch so it lands on top. paintConnectingScreen
        // repaints the full background itself, so nothing of the state underneath stays visible.
        if (this.game.requestInFlight) {
            paintConnectingScreen(graphics);
        }
    }

    /**
     * Shows game.messageText in a box 4/5 by 3/5 of the screen, with only the right field. Its
     * label is texts[7] while transactionStep is 2 and texts[10] otherwise.
     */
    private void paintMessageScreen(Graphics graphics) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintBorderedRect(graphics, centerX, centerY, (screenWidth * 4) / 5, (screenHeight * 3) / 5, 8211712, 16313483, 0);
        drawTextBox(graphics, this.game.fontImages, this.game.messageText, 0, this.game.promptX + 2, centerY - 27, (screenWidth * 3) / 4, (screenHeight * 1) / 2, 1, -2, 17);
        drawChoiceRow(graphics, null, 1, this.game.transactionStep == 2 ? this.game.texts[7] : this.game.texts[10], 1, this.normalColors, this.activeColors);
    }

    /**
     * Paints a complete screen of its own, background included.
     */
    private void paintConnectingScreen(Graphics graphics) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintBorderedRect(graphics, centerX, centerY, (screenWidth * 75) / 100, (screenHeight * 3) / 10, 8211712, 16313483, 0);
        drawTextBox(graphics, this.game.fontImages, this.connectingMessage, 0, this.game.promptX + 2, centerY - 14, (screenWidth * 3) / 4, (screenHeight * 1) / 3, 1, -2, 17);
    }

    /**
     * Overrides Canvas.hideNotify with an empty body, so hiding the canvas triggers nothing in
     * this class.
     */
    public final void hideNotify() {
    }

    /**
     * Text y is y - offset, so a negative offset moves the text down.
     */
    private void paintDialog(Graphics graphics, int y, int borderColor, int fillColor, String text, int offset) {
        paintBorderedRect(graphics, centerX, centerY, (screenWidth * 4) / 5, (screenHeight * 9) / 20, borderColor, fillColor, 0);
        drawTextBox(graphics, this.game.fontImages, text, 0, this.game.dialogX + 5, y - offset, (screenWidth * 3) / 4, (screenHeight * 9) / 20, 1, -2, 17);
        // The null active-color array is never read: both flags are 1, and drawChoiceRow then
        // reads only normalColors.
        drawChoiceRow(graphics, this.game.texts[11], 1, this.game.texts[12], 1, this.normalColors, null);
    }

    /**
     * Five one-pixel frames are inset one pixel each from iArr[0] to iArr[4]. iArr[5] fills the
     * inside, and the image is centered, shifted right by offset.
     */
    private static void paintFramedImage(Graphics graphics, Image image, int x, int y, int width, int height, int offset) {
        int[] iArr = {83737, 267382767, 12902299, 9291327, 4154904, 15072704};
        for (int i6 = 0; i6 < 5; i6++) {
            graphics.setColor(iArr[i6]);
            graphics.drawRect((x - (width >> 1)) + i6, (y - (height >> 1)) + i6, width - (i6 * 2), height - (i6 * 2));
        }
        graphics.setColor(iArr[5]);
        // The fill starts inside the five frames, 5 px in on each side. (width - 10) + 1 covers
        // the interior exactly, because drawRect paints width + 1 pixels.
        graphics.fillRect((x - (width >> 1)) + 5, (y - (height >> 1)) + 5, (width - 10) + 1, (height - 10) + 1);
        // Anchor 3 is HCENTER | VCENTER, so the image is centred on (x + offset, y).
        graphics.drawImage(image, x + offset, y, 3);
    }

    /**
     * The gradient is painted first; stripes and corner images go on top, with stripe thickness
     * taken from game.borderDepth.
     */
    private void paintBackground(Graphics graphics, int topColor, int bottomColor, int[] stripeColors) {
        paintGradient(graphics, topColor, bottomColor);
        paintStripes(graphics, this.game.borderDepth, stripeColors);
    }

    /**
     * Splits both colors into red, green and blue, then paints 2 px bands from the top. After each
     * band, every channel still above its target drops by one, and a channel already at or below
     * its target never changes. For example, a channel going from 100 to 60 reaches 60 after 40
     * bands, 80 px down, and stays there to the bottom.
     */
    private void paintGradient(Graphics graphics, int i, int i2) {
        int i3 = (i & 16711680) >> 16;
        int i4 = (i & 65280) >> 8;
        int i5 = i & 255;
        int i6 = (i2 & 16711680) >> 16;
        int i7 = (i2 & 65280) >> 8;
        int i8 = i2 & 255;
        for (int i9 = 0; i9 < getHeight(); i9 += 2) {
            graphics.setColor(i3, i4, i5);
            graphics.fillRect(0, i9, getWidth(), 2);
            if (i3 > i6) {
                i3--;
            }
            if (i4 > i7) {
                i4--;
            }
            if (i5 > i8) {
                i5--;
            }
        }
    }

    /**
     * Fills, then outlines, a rectangle of size i3 by i4 centred on (i, i2); the outline uses
     * color i5 and stroke style i7. The outline ends one pixel right of and below the fill,
     * because drawRect covers width + 1 pixels. The stroke style stays set on the Graphics for
     * later drawing.
     */
    private static void paintBorderedRect(Graphics graphics, int i, int i2, int i3, int i4, int i5, int i6, int i7) {
        graphics.setColor(i6);
        graphics.fillRect(i - (i3 >> 1), i2 - (i4 >> 1), i3, i4);
        graphics.setColor(i5);
        graphics.setStrokeStyle(i7);
        graphics.drawRect(i - (i3 >> 1), i2 - (i4 >> 1), i3, i4);
    }

    /**
     * Draws i5 nested outlines, four lines each, and steps the offset i6 by one per pass so the
     * frame straddles the rectangle's edges. i6 starts at -i5 / 2, plus one for an even i5. For i5
     * of 4 it runs -1, 0, 1, 2, so the top edge lands at i2 + 1, i2, i2 - 1 and i2 - 2: one row
     * inside, the edge row, and two rows outside.
     */
    private static void paintThickFrame(Graphics graphics, int i, int i2, int i3, int i4, int i5) {
        int i7 = i;
        int i8 = i2;
        int i9 = i7 + i3;
        int i10 = i8 + i4;
        int i6 = -i5 / 2;
        if (i5 % 2 == 0) {
            i6++;
        }
        for (int i12 = 0; i12 < i5; i12++) {
            graphics.drawLine(i7 - i6, i2 - i6, i9 + i6, i2 - i6);
            graphics.drawLine(i7 - i6, (i2 + i4) + i6, i9 + i6, (i2 + i4) + i6);
            graphics.drawLine(i - i6, i8 - i6, i - i6, i10 + i6);
            graphics.drawLine((i + i3) + i6, i8 - i6, (i + i3) + i6, i10 + i6);
            i6++;
        }
    }

    /**
     * Each of the five colors draws depth / 100 one-pixel rectangles, each inset one pixel further.
     * For example, a borderDepth of 300 gives 3 per color and a 15 px border. colors must hold at
     * least five entries.
     */
    private void paintStripes(Graphics graphics, int depth, int[] colors) {
        int i2 = 0;
        int i3 = 0;
        int i4 = screenWidth;
        int i5 = screenHeight;
        for (int i6 = 0; i6 < 5; i6++) {
            for (int i7 = 0; i7 < depth / 100; i7++) {
                graphics.setColor(colors[i6]);
                graphics.drawRect(i2, i3, i4, i5);
                i2++;
                i3++;
                i4 -= 2;
                i5 -= 2;
            }
        }
        // Anchors 20 (TOP | LEFT), 24 (TOP | RIGHT), 40 (BOTTOM | RIGHT) and 36 (BOTTOM | LEFT)
        // put images 6, 7, 9 and 8 in the four corners whatever their size. They are drawn even
        // when depth is below 100 and no stripes were painted.
        graphics.drawImage(this.game.images[6], 0, 0, 20);
        graphics.drawImage(this.game.images[7], screenWidth, 0, 24);
        graphics.drawImage(this.game.images[9], screenWidth, screenHeight, 40);
        graphics.drawImage(this.game.images[8], 0, screenHeight, 36);
    }

    /**
     * Sorts the three vertices by x with three compare-and-swap passes, using slot 3 of each array
     * as the temporary. It then fills the triangle as vertical lines, one column at a time. Each
     * line runs from one of the two short edges, meeting at the middle vertex, to the long edge
     * from the leftmost to the rightmost vertex.
     */
    private static void fillTriangle(Graphics graphics, int i, int i2, int i3, int i4, int i5, int i6) {
        int[] iArr = new int[4];
        int[] iArr2 = new int[4];
        iArr[0] = i;
        iArr[1] = i3;
        iArr[2] = i5;
        iArr2[0] = i2;
        iArr2[1] = i4;
        iArr2[2] = i6;
        if (iArr[0] > iArr[1]) {
            iArr[3] = iArr[1];
            iArr2[3] = iArr2[1];
            iArr[1] = iArr[0];
            iArr2[1] = iArr2[0];
            iArr[0] = iArr[3];
            iArr2[0] = iArr2[3];
        }
        if (iArr[1] > iArr[2]) {
            iArr[3] = iArr[2];
            iArr2[3] = iArr2[2];
            iArr[2] = iArr[1];
            iArr2[2] = iArr2[1];
            iArr[1] = iArr[3];
            iArr2[1] = iArr2[3];
        }
        if (iArr[0] > iArr[1]) {
            iArr[3] = iArr[1];
            iArr2[3] = iArr2[1];
            iArr[1] = iArr[0];
            iArr2[1] = iArr2[0];
            iArr[0] = iArr[3];
            iArr2[0] = iArr2[3];
        }
        // Each slope is kept as 2 * dy + 1 over dx and halved after the division. For dy 3 and dx
        // 4, column 2 gets (2 * 7 / 4) / 2 = 1.
        int i10 = (2 * (iArr2[1] - iArr2[0])) + 1;
        int i11 = iArr[1] - iArr[0];
        int i12 = (2 * (iArr2[2] - iArr2[0])) + 1;
        int i13 = iArr[2] - iArr[0];
        int i14 = (2 * (iArr2[2] - iArr2[1])) + 1;
        int i15 = iArr[2] - iArr[1];
        // Columns are skipped when a part has zero width, which avoids dividing by zero. Since x
        // is sorted, i13 of 0 means all three x are equal, and then nothing is drawn.
        if (!(i11 == 0 || i13 == 0)) {
            for (int i16 = 0; i16 < i11; i16++) {
                int i17 = iArr[0] + i16;
                graphics.drawLine(i17, iArr2[0] + (((i16 * i10) / i11) / 2), i17, iArr2[0] + (((i16 * i12) / i13) / 2));
            }
        }
        if (i15 != 0 && i13 != 0) {
            // The right part includes its last column (<=). Its long-edge y continues from column
            // i11, because the offset is i18 + i11.
            for (int i18 = 0; i18 <= i15; i18++) {
                int i19 = iArr[1] + i18;
                graphics.drawLine(i19, iArr2[1] + (((i18 * i14) / i15) / 2), i19, iArr2[0] + (((i18 + i11) * i12) / i13 / 2));
            }
        }
    }

    /**
     * Draws str one glyph at a time from the font sheets in imageArr. Each glyph advances by
     * fontCharWidth plus the spacing i3, with one extra pixel for ©. The flags in i4 follow the
     * Graphics anchor bits: 32 lifts the text a full char height, 2 lifts it by half, 1 centres it
     * on i and 8 right-aligns it. Bits 16 and 4 cause no shift, so 20 means top-left.
     */
    public final void drawText(Graphics graphics, Image[] imageArr, String str, int i, int i2, int i3, int i4) {
        char[] charArray = str.toCharArray();
        int sheet = 0;
        int column = 0;
        if ((i4 & 32) != 0) {
            i2 -= this.game.fontCharHeight;
        }
        if ((i4 & 2) != 0) {
            i2 -= this.game.fontCharHeight >> 1;
        }
        if ((i4 & 1) != 0) {
            // The alignment width counts fontCharWidth for every character, so a string holding ©
            // ends one pixel further right than the centring expects.
            i -= (charArray.length * (this.game.fontCharWidth + i3)) >> 1;
        } else if ((i4 & 8) != 0) {
            i -= charArray.length * (this.game.fontCharWidth + i3);
        }
        int i9 = i;
        // Each character picks a sheet and a column inside it. For example, 'C' (67) falls in
        // 'A'..'M', giving sheet 3, column 2. An unmatched first character uses sheet 0, column 0,
        // the same cell as a space.
        for (int i10 = 0; i10 < charArray.length; i10++) {
            char c = charArray[i10];
            // each font strip holds one range of characters; any other character reuses the previous glyph
            if (c > '\u001f' && c < '0') {
                sheet = 0;
                column = c - 32;
            } else if (c > '/' && c < ':') {
                sheet = 1;
                column = c - 48;
            } else if (c > '9' && c < 'A') {
                sheet = 2;
                column = c - 58;
            } else if (c > '@' && c < 'N') {
                sheet = 3;
                column = c - 65;
            } else if (c > 'M' && c < '[') {
                sheet = 4;
                column = c - 78;
            } else if (c > 'Z' && c < 'a') {
                sheet = 5;
                column = c - 91;
            } else if (c == '\u00d1') {
                sheet = 6;
                column = 0;
            } else if (c == '\u00a9') {
                sheet = 6;
                column = 1;
            } else if (c > '`' && c < '{') {
                sheet = 7;
                column = c - 97;
            }
            int i8 = this.game.fontCharWidth;
            if (c == '\u00a9') {
                i8++;
            }
            // Clipping to one cell and shifting the whole sheet left by column * fontCharWidth
            // shows only that glyph. This relies on each sheet being a row of cells fontCharWidth
            // wide; imageArr needs at least eight sheets.
            graphics.setClip(i9, i2, i8, this.game.fontCharHeight);
            graphics.drawImage(imageArr[sheet], i9 - (column * this.game.fontCharWidth), i2, 20);
            i9 += i8 + i3;
        }
        // The clip is reset to the whole canvas, so any clip set before calling drawText is lost.
        graphics.setClip(0, 0, getWidth(), getHeight());
    }

    /**
     * First picks a horizontal flag: 8 if bit 8 is set, otherwise 1 if bit 1 is set, otherwise 4.
     * Then it picks one of two modes by mask. The only caller passes 465: 465 & 450 is 448, not
     * 450, so the list mode is skipped, and the second mode draws only strArr[i], centred at (i2,
     * i3).
     */
    private void paintMenuItems(Graphics graphics, String[] strArr, int i, int i2, int i3, int i4, int i5) {
        int i6 = 4;
        if ((i5 & 8) == 8) {
            i6 = 8;
        } else if ((i5 & 1) == 1) {
            i6 = 1;
        }
        if ((i5 & 450) == 450) {
            for (int i7 = 0; i7 < strArr.length; i7++) {
                // In list mode each item is drawn i4 px below the previous one, top-aligned (16)
                // with the chosen horizontal flag.
                drawText(graphics, this.game.fontImages, strArr[i7], i2, (i7 * i4) + i3, 1, i6 | 16);
            }
        } else if ((i5 & 465) == 465) {
            drawText(graphics, this.game.fontImages, strArr[i], i2, i3, 1, 3);
        }
    }

    /**
     * Paints two labelled fields along the bottom edge: str with the key "*" on the left, and str2
     * with "#" on the right. A flag of 1 uses iArr and any other value uses iArr2. A null label
     * skips its field, so iArr2 may be null whenever both flags are 1.
     */
    private void drawChoiceRow(Graphics graphics, String str, int i, String str2, int i2, int[] iArr, int[] iArr2) {
        if (i == 1) {
            if (str != null) {
                drawLabeledField(graphics, str, "*", iArr, 2);
            }
        } else if (str != null) {
            drawLabeledField(graphics, str, "*", iArr2, 2);
        }
        if (i2 != 1) {
            if (str2 != null) {
                drawLabeledField(graphics, str2, "#", iArr2, 1);
            }
        } else if (str2 != null) {
            drawLabeledField(graphics, str2, "#", iArr, 1);
        }
    }

    /**
     * The field is as wide as the label plus two char widths and sits one pixel above the bottom
     * edge. Its left end is a key box fontCharWidth + 4 wide holding str2, and the label is
     * centred in the rest. For example, with fontCharWidth 6, a 4-letter label gives length 8 * 4
     * + 12 = 44 px.
     */
    private void drawLabeledField(Graphics graphics, String str, String str2, int[] iArr, int i) {
        int length = ((this.game.fontCharWidth + 2) * str.length()) + (this.game.fontCharWidth << 1);
        int i3 = this.game.fontCharHeight - 3;
        int i4 = this.game.fontCharWidth + 4;
        // 1 places the field in the right corner, anything else in the left one
        int i5 = i == 1 ? (screenWidth - length) - 1 : 0;
        int i6 = (screenHeight - i3) - 1;
        int i7 = i5 + (i4 >> 1) + 1;
        int i8 = i5 + i4 + ((length - i4) >> 1);
        int i9 = i6 + (i3 >> 1);
        // Paint order matters. The thick frame in iArr[0] comes first, and the body fill in
        // iArr[2] covers the frame rows that fall inside, leaving the outer rows as a border. Then
        // come the highlight band, the dark outline and the label, and finally the key box drawn
        // over the left end.
        graphics.setColor(iArr[0]);
        paintThickFrame(graphics, i5, i6, length, i3, 4);
        graphics.setColor(iArr[2]);
        graphics.fillRect(i5, i6, length, i3);
        graphics.setColor(iArr[1]);
        graphics.fillRect(i5, i6 + 2, length, i3 / 3);
        graphics.setColor(1118481);
        graphics.drawRect(i5, i6, length, i3);
        drawText(graphics, this.game.fontImages, str, i8 + 1, i9, 1, 3);
        graphics.setColor(iArr[2]);
        fillFrame(graphics, i5, i6, i4, i3);
        graphics.setColor(1118481);
        drawFrame(graphics, i5, i6, i4, i3);
        drawText(graphics, this.game.fontImages, str2, i7, i9, 1, 3);
    }

    /**
     * Draws one row, i4 wide and one char height tall, centred on (i2, i3). The body is iArr[1],
     * with an iArr[0] band over the top two fifths and a dark outline. The label starts three char
     * widths in from the left edge, top-aligned with the box, and a counter box with the number i
     * covers the left end.
     */
    private void drawOptionBox(Graphics graphics, String str, int i, int i2, int i3, int i4, int[] iArr) {
        graphics.setColor(iArr[1]);
        graphics.fillRect((i2 - (i4 >> 1)) + 1, (i3 - (this.game.fontCharHeight >> 1)) + 1, i4 - 1, this.game.fontCharHeight - 1);
        graphics.setColor(iArr[0]);
        fillFrame(graphics, (i2 - (i4 >> 1)) + 1, (i3 - (this.game.fontCharHeight >> 1)) + 2, i4 - 2, (this.game.fontCharHeight * 2) / 5);
        graphics.setColor(1118481);
        drawFrame(graphics, i2 - (i4 >> 1), i3 - (this.game.fontCharHeight >> 1), i4, this.game.fontCharHeight);
        drawText(graphics, this.game.fontImages, str, (i2 + (this.game.fontCharWidth * 3)) - (i4 >> 1), i3 - (this.game.fontCharHeight >> 1), 1, 20);
        graphics.setColor(16711422);
        drawCounterBox(graphics, i, i2, i3, i4, 267382767);
    }

    /**
     * Same geometry as drawOptionBox but with fixed colors in place of a caller array, so a row
     * drawn this way matches drawOptionBox rows in size and position.
     */
    private void drawFlatOption(Graphics graphics, String str, int i, int i2, int i3, int i4) {
        graphics.setColor(11713210);
        graphics.fillRect((i2 - (i4 >> 1)) + 1, (i3 - (this.game.fontCharHeight >> 1)) + 1, i4 - 1, this.game.fontCharHeight - 1);
        graphics.setColor(11713210);
        fillFrame(graphics, (i2 - (i4 >> 1)) + 1, (i3 - (this.game.fontCharHeight >> 1)) + 2, i4 - 2, (this.game.fontCharHeight * 2) / 5);
        graphics.setColor(1118481);
        drawFrame(graphics, i2 - (i4 >> 1), i3 - (this.game.fontCharHeight >> 1), i4, this.game.fontCharHeight);
        drawText(graphics, this.game.fontImages, str, (i2 + (this.game.fontCharWidth * 3)) - (i4 >> 1), i3 - (this.game.fontCharHeight >> 1), 1, 20);
        graphics.setColor(5464418);
        drawCounterBox(graphics, i, i2, i3, i4, 5464418);
    }

    /**
     * Image 10 is anchored top-left, so callers pass its top-left corner, derived from their
     * cursor fields.
     */
    private void drawIcon(Graphics graphics, int x, int y) {
        graphics.drawImage(this.game.images[10], x, y, 20);
    }

    /**
     * Width of a numbered box for a label of i characters. An i2 of 1 counts the label alone; any
     * other value counts one extra character. Each character takes fontCharWidth + 2, and the key
     * box area adds two char widths. With fontCharWidth 6, a 5-letter label gives 5 * 8 + 12 = 52.
     */
    private int textWidth(int i, int i2) {
        int i3 = i2 == 1 ? i : i + 1;
        return (i3 * (this.game.fontCharWidth + 2)) + (this.game.fontCharWidth << 1);
    }

    /**
     * Laid out like drawLabeledField but at a given top-left (i2, i3), one pixel less than a char
     * height tall, with the number i in the key box. iArr[0] fills the body, iArr[1] draws the
     * highlight band, and iArr[2] fills the key box. The key box is drawn after the label, so it
     * covers the body's left end.
     */
    private void drawNumberedBox(Graphics graphics, int i, String str, int[] iArr, int i2, int i3, int i4) {
        int textWidth = textWidth(str.length(), i4);
        int i7 = this.game.fontCharHeight - 1;
        int i8 = this.game.fontCharWidth + 4;
        int i9 = i2 + (i8 >> 1) + 1;
        int i10 = i2 + i8 + ((textWidth - i8) >> 1);
        int i11 = i3 + (i7 >> 1);
        graphics.setColor(iArr[0]);
        fillFrame(graphics, i2 + 1, i3, textWidth - 1, i7);
        graphics.setColor(iArr[1]);
        graphics.fillRect(i2, i3 + 2, textWidth, i7 / 3);
        graphics.setColor(1118481);
        drawFrame(graphics, i2, i3, textWidth, i7);
        drawText(graphics, this.game.fontImages, str, i10 + 1, i11, 1, 3);
        graphics.setColor(iArr[2]);
        fillFrame(graphics, i2 + 1, i3 + 1, i8 - 1, i7 - 1);
        graphics.setColor(1118481);
        drawFrame(graphics, i2, i3, i8, i7);
        drawText(graphics, this.game.fontImages, Integer.toString(i), i9, i11, 1, 3);
    }

    /**
     * A fixed 10 px box at the left edge of a row of width i4 centred on (i2, i3). The 9 px fill
     * sits inside the outline, which drawRect makes 11 px wide, and the number is centred 3 +
     * fontCharWidth / 2 px in from the edge.
     */
    private void drawCounterBox(Graphics graphics, int i, int i2, int i3, int i4, int i5) {
        graphics.setColor(i5);
        graphics.fillRect((i2 - (i4 >> 1)) + 1, (i3 - (this.game.fontCharHeight >> 1)) + 1, 9, this.game.fontCharHeight - 1);
        graphics.setColor(1118481);
        drawFrame(graphics, i2 - (i4 >> 1), i3 - (this.game.fontCharHeight >> 1), 10, this.game.fontCharHeight);
        drawText(graphics, this.game.fontImages, Integer.toString(i), (i2 - (i4 >> 1)) + (3 + (this.game.fontCharWidth / 2)), i3, 1, 3);
    }

    /**
     * Draws a band and a title plate centred at (centerX, i). The band is three runs of i2 / 100
     * one-pixel rows, one run per color, starting at i - 1 and 85% of the screen wide. With
     * borderDepth 300 it covers nine rows, from i - 1 to i + 7.
     */
    private void paintHeader(Graphics graphics, int i, int i2, String str) {
        int length = ((this.game.fontCharWidth + 1) * str.length()) + (this.game.fontCharWidth << 1);
        int i3 = this.game.fontCharHeight;
        int i4 = (screenWidth * 17) / 20;
        int[] iArr = {16446395, 16313483, 8211712};
        int i5 = i - 1;
        for (int i6 = 0; i6 < 3; i6++) {
            graphics.setColor(iArr[i6]);
            for (int i7 = 0; i7 < i2 / 100; i7++) {
                graphics.fillRect(centerX - (i4 >> 1), i5++, i4, 1);
            }
        }
        // The plate is two overlapping rectangles, one full size and one 2 px wider and 2 px
        // shorter, which cuts a pixel off each corner. The same pair repeats in iArr[1], drawn
        // shorter, so a line of iArr[2] remains along the bottom edge.
        graphics.setColor(iArr[2]);
        graphics.fillRect(centerX - (length >> 1), i - (i3 >> 1), length, i3);
        length += 2;
        i3 -= 2;
        graphics.fillRect(centerX - (length >> 1), i - (i3 >> 1), length, i3);
        length -= 2;
        i3 += 2;
        graphics.setColor(iArr[1]);
        graphics.fillRect(centerX - (length >> 1), i - (i3 >> 1), length, i3 - 1);
        length += 2;
        i3 -= 2;
        graphics.fillRect(centerX - (length >> 1), i - (i3 >> 1), length, i3 - 1);
        length -= 2;
        i3 += 2;
        int i8 = (length * 19) / 20;
        graphics.setColor(iArr[0]);
        graphics.fillRect(centerX - (i8 >> 1), (i - (i3 >> 1)) + 1, i8, 1);
        drawText(graphics, this.game.fontImages, str, centerX, i, 1, 3);
    }

    /**
     * Same structure as paintDialog, but the box is 3/4 wide, the text is texts[87], and
     * activeColors is passed for the fields.
     */
    private void paintConfirmDialog(Graphics graphics, int borderColor, int fillColor) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintBorderedRect(graphics, centerX, centerY, (screenWidth * 3) / 4, (screenHeight * 9) / 20, borderColor, fillColor, 0);
        drawTextBox(graphics, this.game.fontImages, this.game.texts[87], 0, this.game.dialogX + 7, centerY - 20, (screenWidth * 7) / 10, (screenHeight * 9) / 20, 1, -2, 17);
        drawChoiceRow(graphics, this.game.texts[11], 1, this.game.texts[12], 1, this.normalColors, this.activeColors);
    }

    /**
     * A taller box, 65% of the height, holding texts[89], with texts[88] on the left field and
     * texts[8] on the right.
     */
    private void paintPriorTransactionDialog(Graphics graphics, int borderColor, int fillColor) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintBorderedRect(graphics, centerX, centerY, (screenWidth * 4) / 5, (screenHeight * 65) / 100, borderColor, fillColor, 0);
        drawTextBox(graphics, this.game.fontImages, this.game.texts[89], 0, this.game.dialogX + 6, centerY - 40, (screenWidth * 3) / 4, (screenHeight * 7) / 10, 1, -2, 17);
        drawChoiceRow(graphics, this.game.texts[88], 1, this.game.texts[8], 1, this.normalColors, this.activeColors);
    }

    /**
     * Image 0 is centred on the screen with no background painted first; the status bar also uses
     * it as the default portrait.
     */
    private void paintLogo(Graphics graphics) {
        drawImageAt(graphics, this.game.images[0], centerX, centerY, 3);
    }

    /**
     * texts[32] is top-centred (17) at the screen centre, and the two fields use only normalColors
     * because both flags are 1.
     */
    private void paintSoundPrompt(Graphics graphics) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        drawText(graphics, this.game.fontImages, this.game.texts[32], centerX, centerY, 1, 17);
        drawChoiceRow(graphics, this.game.texts[11], 1, this.game.texts[12], 1, this.normalColors, null);
    }

    /**
     * A single image anchored top-left stands in for the gradient background on the main menu.
     */
    private void paintBackdrop(Graphics graphics) {
        drawImageAt(graphics, this.game.images[13], 0, 0, 20);
    }

    /**
     * Shows only the current menu entry, in a box ten char widths wide at three quarters of the
     * screen height, flanked by two images, with only the left field. With fontCharWidth 6, the
     * box is 60 px wide and starts at centerX - 30.
     */
    private void paintMainMenu(Graphics graphics) {
        paintBackdrop(graphics);
        int length = this.game.fontCharWidth * 10;
        int i = this.game.fontCharHeight - 6;
        int i2 = centerX - (length / 2);
        int length2 = (screenHeight * 3) / 4;
        int i3 = i2 + (length / 2);
        int i4 = length2 + (i / 2);
        int i5 = i2 + length + 4;
        int i6 = i2 - 5;
        // Nested fills and one outline around the entry. Later fills cover the middle of earlier
        // ones, so the order of the calls decides which colors stay visible.
        graphics.setColor(16711422);
        graphics.fillRect(i2 - 4, length2 - 4, length + 8, i + 8);
        graphics.setColor(7391835);
        graphics.fillRect(i2 - 2, length2 - 2, length + 4, i + 4);
        graphics.setColor(8376941);
        graphics.fillRect(i2, length2, length, i);
        graphics.setColor(8380777);
        graphics.fillRect(i2 - 1, length2 - 1, length + 2, i + 2);
        graphics.setColor(1118481);
        graphics.drawRect(i2 - 3, length2 - 3, length + 5, i + 5);
        // Anchors 6 (VCENTER | LEFT) and 10 (VCENTER | RIGHT) put image 15 just right of the box
        // and image 16 just left of it, both centred on the text row.
        graphics.drawImage(this.game.images[15], i5, i4, 6);
        graphics.drawImage(this.game.images[16], i6, i4, 10);
        paintMenuItems(graphics, this.game.menuItems, this.game.menuCursor, i3, i4, 1, 465);
        drawLabeledField(graphics, this.game.texts[9], "*", this.normalColors, 2);
    }

    /**
     * Body texts[23] goes in a box 85% wide and three quarters tall, centred 5 px below the screen
     * centre. Field labels: the left is texts[13] when helpFromGame and texts[40] otherwise. The
     * right is texts[39] when helpFromGame; otherwise it is texts[13] while scrollOffset is 0 and
     * texts[39] after scrolling.
     */
    private void paintAboutScreen(Graphics graphics) {
        int i = (screenHeight * 3) / 4;
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[5]);
        paintBorderedRect(graphics, centerX, (centerY - 0) + 5, (screenWidth * 17) / 20, i, 8211712, 16313483, 0);
        drawParagraph(graphics, null, this.game.texts[23], centerX - ((screenWidth * 3) / 4 >> 1), 40, (screenWidth * 80) / 100, i, 1, 0, 1);
        drawChoiceRow(graphics, this.game.helpFromGame ? this.game.texts[13] : this.game.scrollOffset == 0 ? this.game.texts[40] : this.game.texts[40], 1, this.game.helpFromGame ? this.game.texts[39] : this.game.scrollOffset == 0 ? this.game.texts[13] : this.game.texts[39], 1, this.normalColors, this.activeColors);
    }

    /**
     * Three numbered options, texts[69] to texts[71], in a box sized for three spacings plus a
     * char height. With fontCharHeight 12, i2 is 18 and the box is 66 px tall.
     */
    private void paintHelpMenu(Graphics graphics) {
        int i2 = (this.game.fontCharHeight * 3) >> 1;
        int[] iArr = {16766031, 16760870};
        int i3 = (i2 * 3) + this.game.fontCharHeight;
        // helpCursor 0, 1 and 2 put the icon on the three rows, which are spaced 1.5 char
        // heights apart.
        int i4 = centerY + (i2 * (this.game.helpCursor - 1));
        // The icon's x is fixed at 45 px right of centre, inside the 120 px wide options.
        int i5 = (centerX + 60) - 15;
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintBorderedRect(graphics, centerX, centerY, (screenWidth * 17) / 20, i3, 8211712, 16313483, 0);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[3]);
        for (int i7 = 0; i7 < 3; i7++) {
            int i8 = centerY + (i2 * (i7 - 1));
            drawOptionBox(graphics, this.game.texts[69 + i7], i7 + 1, centerX, i8, 120, iArr);
        }
        drawIcon(graphics, i5, i4);
        drawChoiceRow(graphics, this.game.texts[9], 1, this.game.texts[13], 1, this.normalColors, this.activeColors);
    }

    /**
     * page selects header texts[69 + page] and body texts[72 + page]. The body starts at y 38 for
     * page 1 and at 32 otherwise.
     */
    private void paintHelpPage(Graphics graphics, int page) {
        int i2 = (screenHeight * 3) / 4;
        int i5 = 32;
        if (page == 1) {
            i5 = 38;
        }
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[69 + page]);
        paintBorderedRect(graphics, centerX, (centerY - 0) + 5, (screenWidth * 17) / 20, i2, 8211712, 16313483, 0);
        drawParagraph(graphics, null, this.game.texts[72 + page], centerX - ((screenWidth * 77) / 100 >> 1), i5, (screenWidth * 4) / 5, i2, 1, 0, 1);
        // Field labels follow the same helpFromGame and scrollOffset rule as paintAboutScreen.
        drawChoiceRow(graphics, this.game.helpFromGame ? this.game.texts[13] : this.game.scrollOffset == 0 ? this.game.texts[40] : this.game.texts[40], 1, this.game.helpFromGame ? this.game.texts[39] : this.game.scrollOffset == 0 ? this.game.texts[13] : this.game.texts[39], 1, this.normalColors, this.activeColors);
    }

    /**
     * Four 125 px options. Row n sits at centerY + i2 * (n - 1) - 25, and the icon uses the same
     * formula with accountCursor. The ad or its placeholder goes below, at bankAdY.
     */
    private void paintBankMenu(Graphics graphics) {
        int i2 = (this.game.fontCharHeight * 3) >> 1;
        int i3 = (screenWidth * 17) / 20;
        int i4 = (centerX + 62) - 15;
        int i5 = (centerY + (i2 * (this.game.accountCursor - 1))) - 25;
        int[] iArr = {16766031, 16760870};
        int i7 = ((i2 * 4) + this.game.fontCharHeight) - 4;
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[2]);
        paintBorderedRect(graphics, centerX, centerY - 15, i3, i7, 8211712, 16313483, 0);
        // Without a bankAd image, image 14 is shown inside a framed placeholder bankAdWidth by
        // bankAdHeight.
        if (this.game.bankAd == null) {
            paintFramedImage(graphics, this.game.images[14], centerX, this.game.bankAdY, this.game.bankAdWidth, this.game.bankAdHeight, 0);
        } else {
            graphics.drawImage(this.game.bankAd, centerX, this.game.bankAdY, 3);
        }
        for (int i9 = 0; i9 < 4; i9++) {
            int i10 = centerY + (i2 * (i9 - 1));
            int i11 = i10 - 25;
            // Row styling, case by case. Logged out: row 0 shows texts[7] as a normal option, and
            // rows 1 to 3 are flat. Logged in without competeMode: row 0 is normal, and rows 1 to
            // 3 are flat. Logged in with competeMode: all four rows show texts[55 + n] as normal
            // options.
            if (!this.game.loggedIn && i9 == 0) {
                drawOptionBox(graphics, this.game.texts[7], i9 + 1, centerX, i11, 125, iArr);
            } else if (!this.game.loggedIn || !this.game.competeMode && (i9 == 1 || i9 == 2 || i9 == 3)) {
                drawFlatOption(graphics, this.game.texts[55 + i9], i9 + 1, centerX, i11, 125);
            } else {
                drawOptionBox(graphics, this.game.texts[55 + i9], i9 + 1, centerX, i11, 125, iArr);
            }
        }
        drawIcon(graphics, i4, i5);
        drawChoiceRow(graphics, this.game.texts[9], 1, this.game.texts[13], 1, this.normalColors, this.activeColors);
    }

    /**
     * Two input boxes at 3/10 and 11/20 of the height, each 70% wide, with a caption 22 px above
     * and 60 px left of centre. The box being edited gets the alternate fill: the name box while
     * editingScreenName is set, the password box otherwise.
     */
    private void paintLoginScreen(Graphics graphics) {
        int i = (screenHeight * 7) / 10;
        int i2 = (screenHeight * 3) / 10;
        int i3 = (screenHeight * 11) / 20;
        int i4 = (screenWidth * 8) / 10;
        int i5 = (screenWidth * 7) / 10;
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[7]);
        paintBorderedRect(graphics, centerX, centerY + 0, i4, i, 8211712, 16313483, 0);
        int i6 = 267382767;
        if (this.game.editingScreenName) {
            i6 = 16747008;
        }
        paintBorderedRect(graphics, centerX, i2, i5, this.game.fontCharHeight + 4, 8211712, i6, 0);
        String str = this.game.screenNameInput;
        // Long input keeps only its last 15 characters. substring(5 - (20 - length)) equals
        // substring(length - 15), so an 18-character name is shown from index 3.
        if (str.length() >= 15) {
            str = str.substring(5 - (20 - str.length()));
        }
        drawText(graphics, this.game.fontImages, new StringBuffer().append(str).append("_").toString(), centerX, i2, 1, 3);
        drawText(graphics, this.game.fontImages, new StringBuffer().append(this.game.texts[79]).append(": ").toString(), centerX - 60, i2 - 22, 1, 20);
        int i7 = 267382767;
        if (!this.game.editingScreenName) {
            i7 = 16747008;
        }
        paintBorderedRect(graphics, centerX, i3, i5, this.game.fontCharHeight + 4, 8211712, i7, 0);
        String str2 = this.game.passwordInput;
        if (str2.length() >= 15) {
            str2 = str2.substring(5 - (20 - str2.length()));
        }
        // the last typed character stays visible for a second, the rest is masked
        if (System.currentTimeMillis() - this.game.lastInputTime > 1000 && str2.length() > 0) {
            // Masking works on the already trimmed string, so at most 15 stars are shown.
            int length = str2.length();
            String str3 = "";
            for (int i8 = 0; i8 < length; i8++) {
                str3 = new StringBuffer().append(str3).append("*").toString();
            }
            str2 = str3;
        } else if (str2.length() > 0) {
            String substring = str2.substring(str2.length() - 1);
            int length2 = str2.length();
            String str4 = "";
            for (int i9 = 0; i9 < length2 - 1; i9++) {
                str4 = new StringBuffer().append(str4).append("*").toString();
            }
            str2 = new StringBuffer().append(str4).append(substring).toString();
        }
        drawText(graphics, this.game.fontImages, new StringBuffer().append(str2).append("_").toString(), centerX, i3, 1, 3);
        drawText(graphics, this.game.fontImages, new StringBuffer().append(this.game.texts[80]).append(": ").toString(), centerX - 60, i3 - 22, 1, 20);
        // texts[78] is drawn below the boxes, top-left anchored 60 px left of centre.
        drawTextBox(graphics, this.game.fontImages, this.game.texts[78], 0, centerX - 60, centerY + (this.game.fontCharHeight + 5) + 8, screenWidth, (screenHeight * 2) / 5, 1, -2, 20);
        // The left field switches to activeColors while either input is empty.
        drawChoiceRow(graphics, this.game.texts[7], (this.game.screenNameInput.equals("") || this.game.passwordInput.equals("")) ? 0 : 1, this.game.texts[10], 1, this.normalColors, this.activeColors);
    }

    /**
     * Two captions, texts[59] and texts[60], each with an amount on a plate sized to its text.
     * onlineBank is at centerY - 7, and localBank is at centerY + 3 char heights; i4 is negative,
     * so centerY - i4 lies below the centre.
     */
    private void paintBalanceScreen(Graphics graphics) {
        int i = (screenWidth * 17) / 20;
        int i2 = (screenHeight * 13) / 20;
        int i3 = centerX - (i >> 1);
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[56]);
        paintBorderedRect(graphics, centerX, centerY + 5, i, i2, 8211712, 16313483, 0);
        drawTextBox(graphics, this.game.fontImages, this.game.texts[59], 0, i3 + 8, centerY - (this.game.fontCharHeight * 3), i - 8, screenHeight, 1, -2, 17);
        drawTextBox(graphics, this.game.fontImages, this.game.texts[60], 0, i3 + 8, centerY + (this.game.fontCharHeight / 2), i - 8, (screenHeight * 2) / 5, 1, -2, 17);
        String stringBuffer = new StringBuffer().append("$").append(formatMoney(this.game.onlineBank)).toString();
        // Plate width is fontCharWidth + 1 per character plus 8 px. With fontCharWidth 6, "$1500"
        // gives 5 * 7 + 8 = 43 px.
        int length = (stringBuffer.length() * (this.game.fontCharWidth + 1)) + 8;
        graphics.setColor(16711422);
        graphics.fillRect(centerX - (length / 2), (centerY - 7) - (this.game.fontCharHeight / 2), length, this.game.fontCharHeight);
        drawText(graphics, this.game.fontImages, stringBuffer, centerX, centerY - 7, 1, 3);
        String stringBuffer2 = new StringBuffer().append("$").append(formatMoney(this.game.localBank)).toString();
        int length2 = (stringBuffer2.length() * (this.game.fontCharWidth + 1)) + 8;
        int i4 = (-this.game.fontCharHeight) * 3;
        graphics.setColor(16711422);
        graphics.fillRect(centerX - (length2 / 2), centerY - i4 - (this.game.fontCharHeight / 2), length2, this.game.fontCharHeight);
        drawText(graphics, this.game.fontImages, stringBuffer2, centerX, centerY - i4, 1, 3);
        drawChoiceRow(graphics, null, 1, this.game.texts[10], 1, this.normalColors, this.activeColors);
    }

    /**
     * Shortens amounts by digit count. Ten or more digits give the first digit, a dot, the next
     * two and B, so 1234567890 becomes 1.23B. Nine digits give 123456789 as 123.45M, and eight
     * give 12345678 as 12.34M. Shorter values are returned unchanged. Digits are cut, not rounded,
     * so 12349999 becomes 12.34M.
     */
    private static String formatMoney(int amount) {
        String str = Integer.toString(amount);
        if (str.length() >= 10) {
            return new StringBuffer().append(str.substring(0, 1)).append(".").append(str.substring(1, 3)).append("B").toString();
        }
        if (str.length() >= 9) {
            return new StringBuffer().append(str.substring(0, 3)).append(".").append(str.substring(3, 5)).append("M").toString();
        }
        if (str.length() < 8) {
            return str;
        }
        return new StringBuffer().append(str.substring(0, 2)).append(".").append(str.substring(2, 4)).append("M").toString();
    }

    /**
     * Mode 0 shows the online bank, with header texts[57] and action text texts[61]; any other
     * mode shows the local bank, with texts[58] and texts[62]. The amount being typed comes from
     * the static BlackjackGame.inputText and is drawn with a $ prefix and a _ cursor in a box at
     * half the screen height.
     */
    private void paintTransferScreen(Graphics graphics, byte mode) {
        int i = 57;
        int i2 = 61;
        String str = "ONLINE BANK:";
        int amount = this.game.onlineBank;
        if (mode != 0) {
            i = 58;
            i2 = 62;
            str = "LOCAL BANK";
            amount = this.game.localBank;
        }
        String str2 = new StringBuffer().append("$").append(formatMoney(amount)).toString();
        int i3 = (str2.length() * (this.game.fontCharWidth + 1)) + 8;
        int i4 = (screenWidth * 4) / 5;
        int i5 = (screenWidth * 17) / 20;
        int i6 = (screenHeight * 13) / 20;
        int i7 = (screenHeight * 1) / 2;
        int i8 = 35 + this.game.fontCharHeight;
        int i9 = centerX - (i5 >> 1);
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[i]);
        paintBorderedRect(graphics, centerX, centerY + 5, i5, i6, 8211712, 16313483, 0);
        drawTextBox(graphics, this.game.fontImages, new StringBuffer().append(this.game.texts[63]).append(this.game.texts[i2]).append(":").toString(), 0, i9 + 4, centerY - (this.game.fontCharHeight * 3), i5 - 8, screenHeight, 1, -2, 17);
        paintBorderedRect(graphics, centerX, i7 - 4, i4, this.game.fontCharHeight + 4, 8211712, 267382767, 0);
        drawTextBox(graphics, this.game.fontImages, str, 0, i9 + 4, ((centerY + 35) - this.game.fontCharHeight) - 5, i5 - 8, centerY, 1, -2, 17);
        graphics.setColor(16313483);
        graphics.fillRect(centerX - (i3 >> 1), (centerY + 35) - (this.game.fontCharHeight / 2), i3, this.game.fontCharHeight);
        drawText(graphics, this.game.fontImages, new StringBuffer().append("$").append(BlackjackGame.inputText).append("_").toString(), centerX, centerY - 3, 1, 3);
        drawText(graphics, this.game.fontImages, str2, centerX, centerY + 35, 1, 3);
        drawTextBox(graphics, this.game.fontImages, this.game.texts[64], 0, i9 + 4, centerY + i8, i5 - 8, screenHeight, 1, -2, 17);
        // The left field, labelled with the action text, switches to activeColors while nothing
        // has been typed.
        drawChoiceRow(graphics, this.game.texts[i2], BlackjackGame.inputText.equals("") ? 0 : 1, this.game.texts[10], 1, this.normalColors, this.activeColors);
    }

    /**
     * Two option rows, each with a caption texts[24 + n] above a numbered bar 80 px wide; the
     * second bar uses iArr2 while logged out. The state words are drawn separately: texts[27] or
     * texts[28] on row 0, from GameModel.soundEnabled, and texts[29] or texts[30] on row 1, from
     * competeMode.
     */
    private void paintOptionsScreen(Graphics graphics) {
        int i2 = (this.game.fontCharHeight * 2) + 3;
        int i3 = (i2 * 2) + this.game.fontCharHeight;
        int i4 = (centerX - ((screenWidth * 17) / 20 >> 1)) + this.game.fontCharWidth;
        int i5 = 51 + this.game.fontCharWidth;
        int i6 = 29 + this.game.fontCharWidth;
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintBorderedRect(graphics, centerX - 1, centerY, (screenWidth * 17) / 20, i3, 8211712, 16313483, 0);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[4]);
        int[] iArr = {267382767, 16760870};
        int[] iArr2 = {5464418, 13225421};
        for (int i8 = 0; i8 < 2; i8++) {
            // Row n's bar is centred at centerY + i2 * (n - 1) + 16. With fontCharHeight 12, i2 is
            // 27, so the bars sit at centerY - 11 and centerY + 16.
            int i10 = centerY + (i2 * (i8 - 1)) + 16;
            int i11 = (i10 - this.game.fontCharHeight) - 6;
            drawText(graphics, this.game.fontImages, this.game.texts[24 + i8], i4, i11, 1, 20);
            if (!this.game.loggedIn && i8 == 1) {
                graphics.setColor(iArr2[1]);
                graphics.fillRect(i4, (i10 - (this.game.fontCharHeight >> 1)) + 1, 80, 11);
                drawCounterBox(graphics, i8 + 1, i5, i10, 80, iArr2[0]);
            } else {
                graphics.setColor(iArr[1]);
                graphics.fillRect(i4, (i10 - (this.game.fontCharHeight >> 1)) + 1, 80, 11);
                drawCounterBox(graphics, i8 + 1, i5, i10, 80, iArr[0]);
            }
        }
        String str = GameModel.soundEnabled ? this.game.texts[27] : this.game.texts[28];
        drawText(graphics, this.game.fontImages, str, i6, ((centerY - i2) - (this.game.fontCharHeight >> 1)) + 16, 1, 20);
        String str2 = this.game.competeMode ? this.game.texts[30] : this.game.texts[29];
        drawText(graphics, this.game.fontImages, str2, i6, (centerY - (this.game.fontCharHeight >> 1)) + 16, 1, 20);
        // The icon x is a fixed 90. Its y follows optionsCursor with the same spacing, 3 px above
        // the bar centre.
        drawIcon(graphics, 90, centerY + (i2 * (this.game.optionsCursor - 1)) + 13);
        drawChoiceRow(graphics, this.game.texts[41], 1, this.game.texts[13], 1, this.normalColors, this.activeColors);
    }

    /**
     * A two-column table 90% of the screen wide. The left column takes 14/20 of it, with texts[16]
     * as heading and texts[42] to texts[44] as rows; the right column takes the rest, with
     * texts[36] and texts[45] to texts[47]. On a 176 px screen the table is 158 px, split 110 and
     * 48.
     */
    private void paintPayoutScreen(Graphics graphics) {
        int i = (screenWidth * 18) / 20;
        int i2 = centerX - (i >> 1);
        int i3 = this.game.fontCharHeight * 2;
        i3 += 2;
        int i5 = (i3 * 3) + this.game.fontCharHeight + 3;
        int i6 = (i * 14) / 20;
        int i7 = i - i6;
        int i8 = i2 + i6;
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[36]);
        paintBorderedRect(graphics, centerX, centerY + 0, i, i5, 8211712, 14005830, 0);
        graphics.setColor(13206062);
        graphics.fillRect(i2, (centerY - (i5 / 2)) + 1, i, this.game.fontCharHeight);
        graphics.setColor(8211712);
        graphics.drawRect(i2, centerY - (i5 / 2), i, this.game.fontCharHeight);
        graphics.setColor(16313483);
        drawText(graphics, this.game.fontImages, this.game.texts[16], i2 + (i6 >> 1), (centerY - (i5 / 2)) + 1, 1, 17);
        drawText(graphics, this.game.fontImages, this.game.texts[36], i8 + (i7 >> 1), (centerY - (i5 / 2)) + 1, 1, 17);
        int i9 = (centerY - (i5 / 2)) + this.game.fontCharHeight + 3;
        for (int i10 = 0; i10 < 3; i10++) {
            // Each row band is two char heights tall in the color set before the headings, and
            // rows are 28 px apart.
            graphics.fillRect(i2 + 2, i9 + (i10 * 28), i - 2, this.game.fontCharHeight * 2);
            drawTextBox(graphics, this.game.fontImages, this.game.texts[42 + i10], 0, i2 + 4, i9 + (i10 * 28) + 1, i6 - 4, screenHeight, 1, -2, 20);
            drawTextBox(graphics, this.game.fontImages, this.game.texts[45 + i10], 0, i8, i9 + (i10 * 28) + 1, i7, screenHeight, 1, -2, 17);
        }
        graphics.setColor(8211712);
        graphics.drawLine(i8 - 2, centerY - (i5 / 2), i8 - 2, (centerY - (i5 / 2)) + i5);
        drawChoiceRow(graphics, null, 1, this.game.texts[13], 1, this.normalColors, this.activeColors);
    }

    /**
     * After painting the background, dispatches on game.subState: 0 to 2 show the table, 5 a
     * two-choice dialog, 7 the bet menu and 8 the cheat screen. Any other subState leaves only the
     * background.
     */
    private void paintGameScreen(Graphics graphics) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        switch (this.game.subState) {
            case 0:
            case 1:
            case 2:
                paintPlayingScreen(graphics);
                return;
            case 5:
                // Before the round starts, the dialog shows texts[31]. Once it has started, a
                // fixed warning is shown with offset 6, which lifts its text 6 px.
                if (!this.game.roundStarted) {
                    paintDialog(graphics, centerY - 18, 8211712, 16313483, this.game.texts[31], -2);
                } else {
                    paintDialog(graphics, centerY - 18, 8211712, 16313483, "YOU WILL FORFEIT YOUR HAND IF YOU GO BACK TO THE MENU NOW. CONTINUE?", 6);
                }
                break;
            case 7:
                paintBetMenu(graphics);
                return;
            case 8:
                paintCheatMode(graphics);
                return;
            default:
                break;
        }
    }

    /**
     * subState 0 shows the hand strip and result with no cards. subState 1 shows the dealer's
     * first card face up and the second face down, plus the player's cards. subState 2 shows every
     * dealer card the animation allows. The field row and the action buttons from paintHandValues
     * come last.
     */
    private void paintPlayingScreen(Graphics graphics) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintStatusBar(graphics);
        paintInGameAd(graphics);
        paintDealerDeck(graphics);
        if (this.game.subState == 1 || this.game.subState == 2) {
            if (this.game.subState == 1) {
                paintCardSlot(graphics, 0, this.game.dealerCards[0], 0, false);
                paintCardSlot(graphics, 1, this.game.dealerCards[1], 0, true);
            } else if (this.game.subState == 2) {
                for (int i = 0; i < this.game.dealerCardCount; i++) {
                    boolean z = true;
                    // Card i is hidden while both it and the card before it still have a positive
                    // animation offset, so of a run of cards still moving, only the first is
                    // drawn.
                    if (i > 0 && this.game.cardAnimOffsets[i] > 0 && this.game.cardAnimOffsets[i - 1] > 0) {
                        z = false;
                    }
                    if (z) {
                        paintCardSlot(graphics, i, this.game.dealerCards[i], 0, false);
                    }
                }
            }
            if (this.game.isSplit) {
                // Both flags are set just before being tested, so both split hands are always
                // painted.
                this.primaryBetsShown = true;
                this.secondaryBetsShown = true;
                if (this.primaryBetsShown) {
                    paintHandBox(graphics, 0);
                    for (int i2 = 0; i2 < this.game.splitCountA; i2++) {
                        paintCardSlot(graphics, i2, this.game.splitHandA[i2], 1, false);
                    }
                    paintHandResult(graphics, 0);
                }
                if (this.secondaryBetsShown) {
                    paintHandBox(graphics, 1);
                    for (int i3 = 0; i3 < this.game.splitCountB; i3++) {
                        paintCardSlot(graphics, i3, this.game.splitHandB[i3], 2, false);
                    }
                    paintHandResult(graphics, 1);
                }
            } else {
                paintHandBox(graphics, 0);
                for (int i4 = 0; i4 < this.game.playerCardCount; i4++) {
                    paintCardSlot(graphics, i4, this.game.playerCards[i4], 1, false);
                }
                paintHandResult(graphics, 0);
            }
        } else {
            paintHandBox(graphics, 0);
            paintHandResult(graphics, 0);
        }
        drawChoiceRow(graphics, this.game.texts[9], 1, this.game.texts[13], 1, this.normalColors, this.activeColors);
        paintHandValues(graphics);
    }

    private void paintInGameAd(Graphics graphics) {
        // The ad, or its placeholder while there is none, shows only when the hand is not split.
        if (this.game.inGameAd == null && !this.game.isSplit) {
            paintFramedImage(graphics, this.game.images[14], this.game.inGameAdX, this.game.inGameAdY + 1, this.game.inGameAdWidth, this.game.inGameAdHeight, 2);
        } else if (!this.game.isSplit) {
            graphics.drawImage(this.game.inGameAd, this.game.inGameAdX, this.game.inGameAdY + 1, 3);
        }
    }

    /**
     * A box two card widths plus 4 px wide at the table's left edge inside the dealer row, with
     * image 17 centred in it. Dealer cards start at nearly the same x and are painted afterwards,
     * so they cover it.
     */
    private void paintDealerDeck(Graphics graphics) {
        int i = (this.game.cardWidth * 2) + 4;
        graphics.setColor(3371064);
        fillFrame(graphics, this.game.tableX, this.game.dealerRowY + 1, i, this.game.dealerRowHeight - 2);
        graphics.setColor(10144110);
        drawFrame(graphics, this.game.tableX, this.game.dealerRowY + 1, i, this.game.dealerRowHeight - 2);
        graphics.drawImage(this.game.images[17], this.game.tableX + (i >> 1), this.game.dealerRowY + (this.game.dealerRowHeight >> 1), 3);
    }

    /**
     * Row 0 is the dealer, row 1 the first or only player hand, and row 2 the second split hand.
     * Player rows start at tableX + tableMargin / 2 and the dealer row at tableX + tableMargin -
     * 2; with tableMargin 4, both are tableX + 2.
     */
    private int getSlotX(int i, int i2) {
        int i3 = 0;
        int i4 = this.game.tableX + (this.game.tableMargin / 2);
        if (i2 == 1) {
            if (this.game.isSplit) {
                i3 = this.game.splitCountA;
            } else {
                i3 = this.game.playerCardCount;
            }
        } else if (i2 == 2) {
            i3 = this.game.splitCountB;
        } else {
            i4 = (this.game.tableX + this.game.tableMargin) - 2;
        }
        // cards overlap once a row holds many of them
        if (this.game.dealerCardCount > 4 && i2 == 0) {
            // The overlap step is 4/5 of a card. With cardWidth 21 the step is 16, so card 3 of a
            // six-card hand starts 48 px in instead of 63.
            return i4 + (i * ((this.game.cardWidth * 4) / 5));
        } else if (i3 > 5 && i2 > 0) {
            return i4 + (i * ((this.game.cardWidth * 4) / 5));
        } else {
            return i4 + (i * this.game.cardWidth);
        }
    }

    /**
     * Row 0 is the first player hand and row 1 the second; any other row gives 0. With dealerRowY
     * 44, they are 88 and 126. paintCardSlot passes row - 1 here.
     */
    private int getSlotY(int row) {
        if (row == 0) {
            return this.game.dealerRowY + 34 + 10;
        }
        if (row == 1) {
            return this.game.dealerRowY + 68 + 14;
        }
        return 0;
    }

    private void paintCardSlot(Graphics graphics, int index, int card, int row, boolean faceDown) {
        int cardRank = BlackjackGame.cardValue(card);
        int slotX = getSlotX(index, row);
        // Dealer cards (row 0) are centred vertically in the dealer row; player rows take their
        // top from getSlotY.
        int slotY = row == 0 ? (this.game.dealerRowY + (this.game.dealerRowHeight >> 1)) - (this.game.cardHeight >> 1) : getSlotY(row - 1);
        if (faceDown) {
            // face-down card
            graphics.setColor(16711422);
            graphics.fillRect(slotX + 1, slotY + 1, this.game.cardWidth - 1, this.game.cardHeight - 1);
            graphics.setColor(1118481);
            drawFrame(graphics, slotX, slotY, this.game.cardWidth, this.game.cardHeight);
            // The card back is a 22 by 33 window of image 5 centred on the card.
            int i5 = (slotX + (this.game.cardWidth >> 1)) - 11;
            int i6 = (slotY + (this.game.cardHeight >> 1)) - 16;
            graphics.setClip(i5, i6, 22, 33);
            graphics.drawImage(this.game.images[5], i5 + 1, i6, 0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            return;
        }
        // The rank strip has 14 px cells, so rank r is shown by clipping a 14 by 16 window and
        // drawing the strip shifted left by 14 * r; rank 5 shifts it 70 px.
        int i8 = 14 * cardRank;
        int i9 = (slotX + (this.game.cardWidth >> 1)) - 7 + 1;
        // i10 is the card's vertical middle minus 13. The suit glyph's window, i11 and i12, sits
        // 16 px below it near the card's horizontal middle.
        int i10 = ((slotY + slotY + this.game.cardHeight) >> 1) - 13;
        int i11 = (slotX + (this.game.cardWidth >> 1)) - 5 + 1;
        int i12 = i10 + 16;
        graphics.setColor(1118481);
        graphics.setClip(slotX, slotY, this.game.cardWidth, this.game.cardHeight);
        graphics.setColor(16711422);
        graphics.fillRect(slotX + 2, slotY + 2, this.game.cardWidth - 3, this.game.cardHeight - 3);
        int i4 = 10066329;
        Image image;
        // Suits 1 and 2 take their rank glyph from redDigitsImage and a different inner border
        // color.
        if (BlackjackGame.cardSuit(card) != 1 && BlackjackGame.cardSuit(card) != 2) {
            graphics.setClip(i9, i10, 14, 16);
            image = this.game.images[3];
        } else {
            i4 = 15570842;
            graphics.setClip(i9, i10, 14, 16);
            image = this.game.redDigitsImage;
        }
        graphics.drawImage(image, i9 - i8, i10, 0);
        // The clip is widened to the card plus one pixel, so the inner border and frame, which
        // drawRect paints one pixel past width and height, are not cut.
        graphics.setClip(slotX, slotY, this.game.cardWidth + 1, this.game.cardHeight + 1);
        graphics.setColor(i4);
        graphics.drawRect(slotX + 1, slotY + 1, this.game.cardWidth - 2, this.game.cardHeight - 2);
        graphics.setColor(1118481);
        drawFrame(graphics, slotX, slotY, this.game.cardWidth, this.game.cardHeight);
        graphics.setClip(i11, i12, 10, 10);
        // The suit strip has 10 px cells indexed by cardSuit.
        graphics.drawImage(this.game.images[4], i11 - (10 * BlackjackGame.cardSuit(card)), i12, 0);
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws the portrait square and two text lines, bank and bet. While a message is active, a
     * speech bubble from the portrait covers both lines. The message index comes from splitting
     * messageCooldown into equal slices, one per queued message. With 6000 ms and three messages,
     * 4500 ms after lastMessageTime falls in slice 2.
     */
    private void paintStatusBar(Graphics graphics) {
        long currentTimeMillis = System.currentTimeMillis() - this.game.lastMessageTime;
        int length = this.game.queuedMessages.length;
        // queuedMessages must hold at least one entry; the long division by its length throws
        // ArithmeticException on zero.
        long j = this.game.messageCooldown / length;
        int i = 0;
        // If the elapsed time is past the whole cooldown, i stays 0, and the bubble is then not
        // drawn.
        for (int i2 = 1; i2 <= length; i2++) {
            if (j * i2 > currentTimeMillis) {
                i = i2 - 1;
                break;
            }
        }
        graphics.setColor(284420);
        graphics.fillRect(this.game.statusBarX, this.game.statusBarY, this.game.portraitWidth, this.game.portraitHeight);
        graphics.drawImage(this.game.images[0], this.game.statusBarX, this.game.statusBarY, 0);
        graphics.setColor(1118481);
        graphics.drawRect(this.game.statusBarX, this.game.statusBarY, this.game.portraitWidth, this.game.portraitHeight);
        String str = "";
        String str2 = "";
        // Both phases build the same text. Only a remainder of -1, which needs lastInputTime to
        // lie ahead of the clock, falls to default and leaves both lines empty.
        switch ((int) (((System.currentTimeMillis() - this.game.lastInputTime) / 2000) % 2)) {
            case 0:
            case 1:
                str = new StringBuffer().append(this.game.texts[2]).append(":$").append(formatMoney(this.game.localBank)).toString();
                // After a split is dealt, the bet line shows betAmount(betTier) times 2, or times
                // 3 once the first hand is doubled; a bet of 50 shows $100 or $150. Otherwise it
                // shows the tier's label, texts[52 + betTier].
                if (this.game.isSplit && this.game.splitDealt) {
                    str2 = new StringBuffer().append(this.game.texts[17]).append(":$").append(BlackjackGame.betAmount(this.game.betTier) * 2).toString();
                    if (this.game.firstHandDoubled) {
                        str2 = new StringBuffer().append(this.game.texts[17]).append(":$").append(BlackjackGame.betAmount(this.game.betTier) * 3).toString();
                    }
                } else {
                    str2 = new StringBuffer().append(this.game.texts[17]).append(":").append(this.game.texts[52 + this.game.betTier]).toString();
                }
                break;
            default:
                break;
        }
        graphics.setColor(3236357);
        graphics.drawRect(this.game.messageX - 2, this.game.statusBarY, this.game.messageWidth, this.game.statusBarHeight);
        graphics.setColor(2311685);
        graphics.drawRect(this.game.messageX - 1, this.game.statusBarY + 1, this.game.messageWidth, this.game.statusBarHeight - 2);
        graphics.setColor(1118481);
        drawText(graphics, this.game.fontImages, str, this.game.messageX + 2, this.game.statusBarY + 1, 1, 20);
        drawText(graphics, this.game.fontImages, str2, this.game.messageX + 2, (this.game.statusBarY + (this.game.statusBarHeight >> 1)) - 1, 1, 20);
        // The bubble shows only within the cooldown and while no message is pending. It is drawn
        // over both text lines, and the portrait is repainted with the message's own image.
        if (currentTimeMillis < this.game.messageCooldown && !this.game.messagePending) {
            graphics.drawImage(this.game.images[0], this.game.statusBarX, this.game.statusBarY, 0);
            // queuedPortraits[i] is used as an index into images for the portrait drawn with
            // message i.
            graphics.drawImage(this.game.images[this.game.queuedPortraits[i]], this.game.statusBarX, this.game.statusBarY, 0);
            graphics.drawRect(this.game.statusBarX, this.game.statusBarY, this.game.portraitWidth, this.game.portraitHeight);
            graphics.setColor(16711422);
            fillFrame(graphics, this.game.messageX, this.game.statusBarY + 1, this.game.messageWidth - 4, this.game.messageHeight - 2);
            graphics.setColor(1118481);
            drawFrame(graphics, this.game.messageX, this.game.statusBarY + 1, this.game.messageWidth - 4, this.game.messageHeight - 2);
            graphics.setColor(16711422);
            int i3 = (this.game.portraitWidth * 9) / 10;
            // The pointer triangle runs from 9/10 of the portrait's width to the bubble's left
            // edge. Its top row is ((statusBarY + portraitHeight) >> 1) - 1, and its base is a
            // fifth of the portrait height tall; two lines then outline its slanted sides.
            fillTriangle(graphics, this.game.statusBarX + i3, ((this.game.statusBarY + this.game.portraitHeight) >> 1) - 1, this.game.messageX + 1, ((this.game.statusBarY + this.game.portraitHeight) >> 1) - 1, this.game.messageX + 1, ((this.game.statusBarY + this.game.portraitHeight) >> 1) + (this.game.portraitHeight / 5));
            graphics.setColor(1118481);
            graphics.drawLine(this.game.statusBarX + i3, ((this.game.statusBarY + this.game.portraitHeight) >> 1) - 1, this.game.messageX, ((this.game.statusBarY + this.game.portraitHeight) >> 1) - 1);
            graphics.drawLine(this.game.statusBarX + i3, ((this.game.statusBarY + this.game.portraitHeight) >> 1) - 1, this.game.messageX, ((this.game.statusBarY + this.game.portraitHeight) >> 1) + (this.game.portraitHeight / 5));
            drawTextBox(graphics, this.game.fontImages, this.game.queuedMessages[i], 0, this.game.messageX + 4, this.game.statusBarY + 1, this.game.messageWidth - 8, this.game.messageHeight - 2, 1, -3, 20);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /**
     * Outlines a strip half a card tall, as wide as the table, in two nested colors. With
     * cardHeight 34 the strip is 17 px tall and starts at getSlotY(hand) + 17 - 8.
     */
    private void paintHandBox(Graphics graphics, int hand) {
        int i4 = this.game.cardHeight >> 1;
        int i5 = this.game.tableX;
        int slotY = (getSlotY(hand) + (this.game.cardHeight >> 1)) - (i4 >> 1);
        int i2 = 0;
        if (this.game.isSplit) {
            if (hand == 0) {
                i2 = this.game.splitCountA;
            } else if (hand == 1) {
                i2 = this.game.splitCountB;
            }
        } else {
            i2 = this.game.playerCardCount;
        }
        // This x uses activeHand's row and the card count of this hand, so it is only meaningful when
        // hand equals activeHand, which is the only case where the arrow below uses it.
        int slotX = getSlotX(i2 - 1, this.game.activeHand + 1) + (this.game.cardWidth + 6);
        // arrow pointing at the split hand being played
        if (this.game.isSplit && hand == this.game.activeHand && this.game.subState == 1) {
            int i6 = slotX + this.game.pulseValue;
            graphics.setColor(16711422);
            // The arrow is a 6 px wide triangle whose tip points left, 8 px below the strip's top,
            // with a 12 px base; three lines outline it after the fill.
            fillTriangle(graphics, i6, slotY + 6 + 2, i6 + 6, slotY + 2, i6 + 6, slotY + 12 + 2);
            graphics.setColor(1118481);
            graphics.drawLine(i6, slotY + 6 + 2, i6 + 6, slotY + 2);
            graphics.drawLine(i6, slotY + 6 + 2, i6 + 6, slotY + 12 + 2);
            graphics.drawLine(i6 + 6, slotY + 2, i6 + 6, slotY + 12 + 2);
        }
        graphics.setColor(8964958);
        graphics.drawRect(i5, slotY, this.game.tableWidth, i4);
        graphics.setColor(2995747);
        graphics.drawRect(i5 - 1, slotY - 1, this.game.tableWidth + 2, i4 + 2);
    }

    /**
     * Picks the hand's cards, then draws at most one badge plus a doubled marker. During card
     * animation in subState 2, only image 22 is drawn, at the screen centre. Otherwise a total
     * over 21 shows image 21, centred on the strip. In subState 2 with no pending message, image
     * 19 shows for a non-zero outcome and image 20 for zero, right-aligned at the table's inner
     * edge.
     */
    private void paintHandResult(Graphics graphics, int hand) {
        int i3 = this.game.cardHeight >> 1;
        int i2 = this.game.tableX;
        int slotY2 = (getSlotY(hand) + (this.game.cardHeight >> 1)) - (i3 >> 1);
        int[] cards = null;
        int i4 = 0;
        if (this.game.isSplit) {
            if (hand == 0) {
                cards = this.game.splitHandA;
                i4 = this.game.splitCountA;
            } else if (hand == 1) {
                cards = this.game.splitHandB;
                i4 = this.game.splitCountB;
            }
        } else {
            cards = this.game.playerCards;
            i4 = this.game.playerCardCount;
        }
        int total;
        int outcome;
        // While blinkTicks runs for the hand named by lastHitHand, its last card is left out of
        // the total and outcome shown.
        if (this.game.blinkTicks > 0 && this.game.lastHitHand == hand) {
            total = this.game.handValue(cards, i4 - 1);
            outcome = this.game.compareHands(cards, i4 - 1);
        } else {
            total = this.game.handValue(cards, i4);
            outcome = this.game.compareHands(cards, i4);
        }
        int i5 = (i2 + this.game.tableWidth) - (this.game.tableMargin / 2);
        // While cards animate outside subState 2, nothing is drawn here, not even the doubled
        // marker.
        if (this.game.cardsAnimating) {
            if (this.game.subState == 2) {
                graphics.drawImage(this.game.images[22], centerX, centerY, 3);
                return;
            }
        } else {
            if (total > 21) {
                if (this.game.subState == 2 || this.game.subState == 1) {
                    graphics.drawImage(this.game.images[21], centerX, slotY2 + (i3 >> 1), 3);
                }
            } else if (this.game.subState == 2 && !this.game.messagePending) {
                if (outcome != 0) {
                    graphics.drawImage(this.game.images[19], i5, slotY2 + (i3 >> 1), 10);
                    // Moving i5 left by the badge width puts the doubled marker, anchored by its
                    // right edge (10 = VCENTER | RIGHT), just left of the badge. After a bust, i5
                    // does not move, so the marker sits at the table edge.
                    i5 -= this.game.images[19].getWidth();
                } else {
                    graphics.drawImage(this.game.images[20], i5, slotY2 + (i3 >> 1), 10);
                    i5 -= this.game.images[20].getWidth();
                }
            }
            if ((hand == 0 && this.game.playerDoubled || hand == 1 && this.game.secondHandDoubled) && (this.game.subState == 2 || this.game.subState == 1)) {
                graphics.drawImage(this.game.images[18], i5, slotY2 + (i3 >> 1), 10);
            }
        }
    }

    /**
     * Draws the action buttons at 4/5 of the screen height. In subState 1, three buttons sit in a
     * centred row with a fourth one row lower; in subState 0 and 2, two buttons sit 10 px lower.
     * Each button's color array is chosen from hand totals, card counts, localBank and
     * competeMode, as traced below, and the icon is placed from actionRow and actionCursor.
     */
    private void paintHandValues(Graphics graphics) {
        int i = (screenHeight * 4) / 5;
        if (this.game.subState == 1) {
            int i3 = 0;
            int[][] iArr = new int[3][2];
            int doubleWidth = textWidth(this.game.texts[81].length(), 1) + 5;
            int doubleX = centerX - (doubleWidth >> 1);
            // buttons sit side by side: [n][0] is a box's x, [n][1] its cursor x
            for (int i4 = 0; i4 < 3; i4++) {
                switch (i4) {
                    case 0:
                        i3 += textWidth(this.game.texts[77].length(), 1);
                        i3 += 5;
                        iArr[1][0] = i3;
                        iArr[0][1] = i3 - 12;
                        break;
                    case 1:
                        i3 += textWidth(this.game.texts[65].length(), 1);
                        i3 += 5;
                        iArr[2][0] = i3;
                        iArr[1][1] = i3 - 12;
                        break;
                    case 2:
                        i3 += textWidth(this.game.texts[50].length(), 1);
                        i3 += 5;
                        iArr[2][1] = i3 - 12;
                        break;
                    default:
                        break;
                }
            }
            // Positions are built from 0, then shifted so the row is centred. With widths 40, 52
            // and 46 plus 5 px gaps the row is 153 wide. At centerX 88 the boxes start at 12, 57
            // and 114, with icon x 45, 102 and 153, 7 px inside each box's right end.
            iArr[0][0] = centerX - (i3 >> 1);
            for (int i5 = 0; i5 < 3; i5++) {
                if (i5 != 0) {
                    iArr[i5][0] += iArr[0][0];
                }
                iArr[i5][1] += iArr[0][0];
            }
            drawNumberedBox(graphics, 1, this.game.texts[77], this.labelColors, iArr[0][0], i, 1);
            int[] hitColors;
            // Hit uses labelColors unless the active split hand, or the only hand when not split,
            // totals exactly 21.
            if (this.game.handValue(this.game.playerCards, this.game.playerCardCount) != 21 && !this.game.isSplit || this.game.activeHand == 0 && this.game.handValue(this.game.splitHandA, this.game.splitCountA) != 21 && this.game.isSplit || this.game.activeHand == 1 && this.game.handValue(this.game.splitHandB, this.game.splitCountB) != 21 && this.game.isSplit) {
                hitColors = this.labelColors;
            } else {
                hitColors = this.activeColors;
            }
            drawNumberedBox(graphics, 2, this.game.texts[65], hitColors, iArr[1][0], i, 1);
            int[] splitColors;
            if (this.game.competeMode) {
                // Split uses labelColors only when not split, with two player cards of equal
                // cardValue and a hand not at 21; competeMode also needs exactly two cards and
                // localBank of at least betAmount(betTier). Outside competeMode, the count test is
                // > 2 instead of != 2. Every other case uses activeColors.
                if (this.game.handValue(this.game.playerCards, this.game.playerCardCount) == 21 && !this.game.isSplit || this.game.activeHand == 0 && this.game.handValue(this.game.splitHandA, this.game.splitCountA) == 21 && this.game.isSplit || this.game.activeHand == 1 && this.game.handValue(this.game.splitHandB, this.game.splitCountB) == 21 && this.game.isSplit || this.game.playerCardCount != 2) {
                    splitColors = this.activeColors;
                } else if (this.game.localBank < BlackjackGame.betAmount(this.game.betTier)) {
                    splitColors = this.activeColors;
                } else if (BlackjackGame.cardValue(this.game.playerCards[0]) == BlackjackGame.cardValue(this.game.playerCards[1]) && !this.game.isSplit) {
                    splitColors = this.labelColors;
                } else {
                    splitColors = this.activeColors;
                }
            } else if (this.game.handValue(this.game.playerCards, this.game.playerCardCount) == 21 && !this.game.isSplit || this.game.activeHand == 0 && this.game.handValue(this.game.splitHandA, this.game.splitCountA) == 21 && this.game.isSplit || this.game.activeHand == 1 && this.game.handValue(this.game.splitHandB, this.game.splitCountB) == 21 && this.game.isSplit || this.game.playerCardCount > 2) {
                splitColors = this.activeColors;
            } else if (BlackjackGame.cardValue(this.game.playerCards[0]) == BlackjackGame.cardValue(this.game.playerCards[1]) && !this.game.isSplit) {
                splitColors = this.labelColors;
            } else {
                splitColors = this.activeColors;
            }
            drawNumberedBox(graphics, 3, this.game.texts[50], splitColors, iArr[2][0], i, 1);
            int[] doubleColors;
            // Double uses labelColors for a split when the active split hand holds exactly two
            // cards and does not total 21. Without a split, it needs playerCardCount of 2 and a
            // hand not at 21. In competeMode, both cases also need localBank of at least
            // betAmount(betTier).
            if (this.game.isSplit) {
                if (this.game.competeMode) {
                    if (this.game.handValue(this.game.playerCards, this.game.playerCardCount) == 21 && !this.game.isSplit || this.game.activeHand == 0 && this.game.handValue(this.game.splitHandA, this.game.splitCountA) == 21 && this.game.isSplit || this.game.activeHand == 1 && this.game.handValue(this.game.splitHandB, this.game.splitCountB) == 21 && this.game.isSplit) {
                        doubleColors = this.activeColors;
                    } else if (this.game.localBank < BlackjackGame.betAmount(this.game.betTier)) {
                        doubleColors = this.activeColors;
                    } else if (this.game.splitCountA == 2 && this.game.activeHand == 0) {
                        doubleColors = this.labelColors;
                    } else if (this.game.splitCountB == 2 && this.game.activeHand == 1) {
                        doubleColors = this.labelColors;
                    } else {
                        doubleColors = this.activeColors;
                    }
                } else if (this.game.handValue(this.game.playerCards, this.game.playerCardCount) == 21 && !this.game.isSplit || this.game.activeHand == 0 && this.game.handValue(this.game.splitHandA, this.game.splitCountA) == 21 && this.game.isSplit || this.game.activeHand == 1 && this.game.handValue(this.game.splitHandB, this.game.splitCountB) == 21 && this.game.isSplit) {
                    doubleColors = this.activeColors;
                } else if (this.game.splitCountA == 2 && this.game.activeHand == 0) {
                    doubleColors = this.labelColors;
                } else if (this.game.splitCountB == 2 && this.game.activeHand == 1) {
                    doubleColors = this.labelColors;
                } else {
                    doubleColors = this.activeColors;
                }
            } else if (this.game.competeMode) {
                if (this.game.handValue(this.game.playerCards, this.game.playerCardCount) == 21 && !this.game.isSplit || this.game.activeHand == 0 && this.game.handValue(this.game.splitHandA, this.game.splitCountA) == 21 && this.game.isSplit || this.game.activeHand == 1 && this.game.handValue(this.game.splitHandB, this.game.splitCountB) == 21 && this.game.isSplit) {
                    doubleColors = this.activeColors;
                } else if (this.game.localBank < BlackjackGame.betAmount(this.game.betTier)) {
                    doubleColors = this.activeColors;
                } else if (this.game.playerCardCount == 2) {
                    doubleColors = this.labelColors;
                } else {
                    doubleColors = this.activeColors;
                }
            } else if (this.game.handValue(this.game.playerCards, this.game.playerCardCount) == 21 && !this.game.isSplit || this.game.activeHand == 0 && this.game.handValue(this.game.splitHandA, this.game.splitCountA) == 21 && this.game.isSplit || this.game.activeHand == 1 && this.game.handValue(this.game.splitHandB, this.game.splitCountB) == 21 && this.game.isSplit) {
                doubleColors = this.activeColors;
            } else if (this.game.playerCardCount == 2) {
                doubleColors = this.labelColors;
            } else {
                doubleColors = this.activeColors;
            }
            // The fourth box sits on a second row 15 px lower, and actionRow 1 moves the cursor
            // icon onto it.
            drawNumberedBox(graphics, 4, this.game.texts[81], doubleColors, doubleX, i + 15, 1);
            if (this.game.actionRow == 1) {
                // When actionRow is not 1, actionCursor indexes iArr and must be 0 to 2 here.
                drawIcon(graphics, (doubleX + doubleWidth) - 12, i + 15 + 4);
            } else {
                drawIcon(graphics, iArr[this.game.actionCursor][1], i + 4);
            }
            return;
        }
        if (this.game.subState == 0 || this.game.subState == 2) {
            int i6 = i + 10;
            int[][] iArr4 = new int[2][2];
            int i7 = 0;
            for (int i8 = 0; i8 < 2; i8++) {
                switch (i8) {
                    case 0:
                        i7 += textWidth(this.game.texts[15].length(), 1);
                        i7 += 5;
                        iArr4[1][0] = i7;
                        iArr4[0][1] = i7 - 12;
                        break;
                    case 1:
                        i7 += textWidth(this.game.texts[17].length(), 1);
                        i7 += 5;
                        iArr4[1][1] = i7 - 12;
                        break;
                    default:
                        break;
                }
            }
            iArr4[0][0] = centerX - (i7 >> 1);
            for (int i9 = 0; i9 < 2; i9++) {
                if (i9 != 0) {
                    iArr4[i9][0] += iArr4[0][0];
                }
                iArr4[i9][1] += iArr4[0][0];
            }
            drawNumberedBox(graphics, 7, this.game.texts[15], this.labelColors, iArr4[0][0], i6, 1);
            // In competeMode, the second button switches to activeColors when betAmount(0) exceeds
            // localBank.
            if (BlackjackGame.betAmount(0) > this.game.localBank && this.game.competeMode) {
                drawNumberedBox(graphics, 9, this.game.texts[17], this.activeColors, iArr4[1][0], i6, 1);
            } else {
                drawNumberedBox(graphics, 9, this.game.texts[17], this.labelColors, iArr4[1][0], i6, 1);
            }
            // An actionCursor outside 0 and 1 throws on the array access. The catch writes 0 back
            // to game.actionCursor and draws the icon on the first button, so this paint also
            // changes game state.
            try {
                drawIcon(graphics, iArr4[this.game.actionCursor][1], i6 + 4);
            } catch (Exception e) {
                this.game.actionCursor = 0;
                drawIcon(graphics, iArr4[this.game.actionCursor][1], i6 + 4);
            }
        }
    }

    /**
     * Recomputes betPanelHeight and betPanelY on every paint: the panel is centerY tall and starts
     * 70% of that above the centre. With screen height 208, it starts at y 32 and is 104 px tall.
     * A second panel, 3 px below it and half as tall minus 3, shows texts[34] with localBank.
     */
    private void paintBetMenu(Graphics graphics) {
        this.game.betPanelHeight = centerY;
        this.game.betPanelY = centerY - ((this.game.betPanelHeight * 7) / 10);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, this.game.texts[17]);
        graphics.setColor(16313483);
        graphics.fillRect(this.game.betPanelX, this.game.betPanelY, this.game.betPanelWidth, this.game.betPanelHeight);
        graphics.setColor(8211712);
        graphics.drawRect(this.game.betPanelX, this.game.betPanelY, this.game.betPanelWidth, this.game.betPanelHeight);
        graphics.setColor(13206062);
        graphics.fillRect(this.game.betPanelX + 1, this.game.betPanelY + 1, this.game.betPanelWidth - 1, this.game.fontCharHeight * 2);
        graphics.setColor(16313483);
        graphics.fillRect(this.game.betPanelX, this.game.betPanelY + this.game.betPanelHeight + 3, this.game.betPanelWidth, (this.game.betPanelHeight >> 1) - 3);
        graphics.setColor(8211712);
        graphics.drawRect(this.game.betPanelX, this.game.betPanelY + this.game.betPanelHeight + 3, this.game.betPanelWidth, (this.game.betPanelHeight >> 1) - 3);
        drawText(graphics, this.game.fontImages, new StringBuffer().append(this.game.texts[84]).append(this.game.texts[17]).toString(), centerX, this.game.betPanelY + 1 + this.game.fontCharHeight, 1, 3);
        graphics.setColor(16711422);
        graphics.fillRect(this.game.betPanelX + 2, this.game.betPanelY + this.game.betPanelHeight + 5 + this.game.fontCharHeight, this.game.betPanelWidth - 4, this.game.fontCharHeight);
        drawTextBox(graphics, this.game.fontImages, new StringBuffer().append(this.game.texts[34]).append(this.game.localBank).toString(), 0, this.game.betPanelX + 4, this.game.betPanelY + this.game.betPanelHeight + 4, this.game.betPanelWidth, (this.game.betPanelHeight >> 1) - 3, 1, 1, 20);
        int i = this.game.betPanelY + 1 + (this.game.fontCharHeight * 2);
        // The three rows share the space under the heading band, which is two char heights tall;
        // i4 is a third of that space, and any remainder is split above and below. With 104 px and
        // fontCharHeight 12, the space is 78 and each row is 26 px.
        int i2 = (this.game.betPanelHeight - 2) - (this.game.fontCharHeight * 2);
        int i4 = i2 / 3;
        for (int i5 = 0; i5 <= 2; i5++) {
            String str = this.game.texts[i5 + 52];
            int i6 = i + ((i2 - (i4 * 3)) >> 1) + (i4 * i5);
            int[] iArr = {16763938, 16768375, 16777028};
            // texts[52 + n] must be one leading character followed by a number, since the rest
            // goes to Integer.parseInt. In competeMode, a bet above localBank switches to the
            // second color set, whose values equal activeColors, as the first set's equal
            // labelColors.
            if (Integer.parseInt(str.substring(1).trim()) > this.game.localBank && this.game.competeMode) {
                iArr = new int[]{5464418, 9277584, 7370886};
            }
            drawNumberedBox(graphics, i5 + 1, str, iArr, this.game.betPanelX + 49, (i6 - 4) + (i4 >> 1), 1);
            graphics.setColor(11663612);
        }
        // The icon sits 14 char widths right of the panel's left edge, at the middle of the row
        // chosen by actionCursor.
        drawIcon(graphics, (this.game.betPanelX + 2) + (14 * this.game.fontCharWidth), i + ((i2 - (i4 * 3)) >> 1) + (i4 * this.game.actionCursor) + (i4 >> 1));
        drawChoiceRow(graphics, this.game.texts[9], 1, this.game.texts[10], 1, this.normalColors, this.activeColors);
    }

    /**
     * Five fixed lines, top-centred and spaced fontCharHeight - 3 apart from y 35, with a fixed
     * label on the left field.
     */
    private void paintCheatMode(Graphics graphics) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintHeader(graphics, this.game.headerY, this.game.borderDepth, "-=CHEAT MODE=-");
        drawText(graphics, this.game.fontImages, "*:MAX WIN AMOUNT", centerX, 35 + (0 * (this.game.fontCharHeight - 3)), 1, 17);
        drawText(graphics, this.game.fontImages, "0:BANK = $0", centerX, 35 + (1 * (this.game.fontCharHeight - 3)), 1, 17);
        drawText(graphics, this.game.fontImages, "7:DEALER BlackJack", centerX, 35 + (2 * (this.game.fontCharHeight - 3)), 1, 17);
        drawText(graphics, this.game.fontImages, "8:PLAYER BlackJack", centerX, 35 + (3 * (this.game.fontCharHeight - 3)), 1, 17);
        drawText(graphics, this.game.fontImages, "9:SPLIT GUARANTEED", centerX, 35 + (4 * (this.game.fontCharHeight - 3)), 1, 17);
        drawChoiceRow(graphics, "BANK=$2000", 1, this.game.texts[10], 1, this.normalColors, this.activeColors);
    }

    /**
     * Same layout as paintDialog but with texts[91], a painted background, and activeColors for
     * the fields. With y centerY - 18 and offset -10, the text starts at centerY - 8.
     */
    private void paintConnectPrompt(Graphics graphics, int y, int borderColor, int fillColor, int offset) {
        paintBackground(graphics, 4179316, 1402164, backgroundColors);
        paintBorderedRect(graphics, centerX, centerY, (screenWidth * 4) / 5, (screenHeight * 9) / 20, borderColor, fillColor, 0);
        drawTextBox(graphics, this.game.fontImages, this.game.texts[91], 0, this.game.dialogX + 5, y - offset, (screenWidth * 3) / 4, (screenHeight * 9) / 20, 1, -2, 17);
        drawChoiceRow(graphics, this.game.texts[11], 1, this.game.texts[12], 1, this.normalColors, this.activeColors);
    }

    /**
     * drawFrame covers width + 1 by height + 1 pixels, as drawRect does, while fillFrame covers
     * exactly width by height.
     */
    private static void drawFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    private static void fillFrame(Graphics graphics, int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }
}
