/*
 * Draws the Jass table on a SurfaceView from a background thread. Game code pushes state into
 * GameThread through setters: the local hand, the current trick, the trumpf, the names and the
 * scores. Several setters raise the isDraw flag, and the thread's loop draws a frame only while
 * that flag is set. doDraw clears the flag after drawing a human's hand or a complete trick, so
 * the table stays as drawn until the next request. Surface callbacks start the thread, feed it the
 * size that sets the layout scale, and stop and join it. The frame drawing, setSurfaceSize and
 * several setters synchronize on the surface holder.
 */
package ch.weltarel.swissjass_beta;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class Playground extends SurfaceView implements SurfaceHolder.Callback 
{
 private GameThread thread;

 /**
  * Layout sizes in unscaled pixels for a 480-pixel-high screen; doDraw multiplies each by scale.
  */
 public static final int CARPET = 390;
 public static final int CARDDESK_TOP = 334;
 public static final int CARD_OVERLAP = -67;

    public Playground(Context context, AttributeSet attrs)
 {
	 super(context, attrs);

	 SurfaceHolder holder = getHolder();
	 holder.addCallback(this);		//register the callback
	 // The thread is only created here and is started later in surfaceCreated. A Java Thread can
	 // be started only once, so restart builds a new one.
	 thread = new GameThread(holder, context, new Handler()
	 {
   });

	 setFocusable(true); 
 }

 /**
  * Replaces the thread with a fresh, unstarted one so that the next surfaceCreated can call start
  * on it.
  */
 public void restart(Context context)
 {
	 SurfaceHolder holder = getHolder();
	 holder.addCallback(this);		//register the callback
	 thread = new GameThread(holder, context, new Handler()
	 {
   });

	 setFocusable(true); 
 }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
 {
	 // Recomputes scale and card spacing and requests a redraw before the next frame.
	 thread.setSurfaceSize(width, height);
 }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
 {
	 thread.setRunning(true);
	 // start may run only once per Thread object; a second surface needs restart to have replaced
	 // the thread first.
	 thread.start();
 }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clears the run flag, then waits for the loop to end. It retries after each interrupt, so
        // the method returns only once the thread has finished.
        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    public GameThread getThread()
    {
        return thread;
    }

 /**
  * Zentraler Teil
  */	
 class GameThread extends Thread
 {
  private volatile boolean mRun = false;								// Flag für Thread-Stop
  private SurfaceHolder mSurfaceHolder;
  private int pointsTeam1;
  private int pointsTeam2;
     /**
      * -1 means there are no trick points to show; doDraw shows them only when they are 0 or more.
      */
     private int stichPointsTeam1 =-1;
     private int stichPointsTeam2 =-1;
     private int endPoints;
  private int weisPointsTeam1 = 0;
  private int weisPointsTeam2 = 0;
  /**
   * These start at 1, not 0, and stay so until setSurfaceSize supplies the real size.
   */
  public int mCanvasHeight = 1;
  public int mCanvasWidth = 1;
  /**
   * Horizontal step between the cards of the hand, set to width/9 - 1 so that nine cards fit
   * across the screen.
   */
  public int cardSet;
  public float scale = 1.0f;
  private boolean isHuman;
  /**
   * Redraw request. It is set by setters and cleared by doDraw once a human's hand or a full trick
   * has been drawn.
   */
  private volatile boolean isDraw = true;
     private boolean isDrawStich = true;
  private ArrayList<String> player0Cardstock;
     private Stich currentStich;
  private String trumpfText;
     /**
      * The seat whose name is drawn in yellow.
      */
     private int trumpfPlayer;
     private int trumpfFactor;
     private String[] playerNames = new String[4];
     private String[] teamNames = new String[4];

     private Typeface font;

	 public GameThread(SurfaceHolder surfaceHolder, Context context, Handler handler)
  {
		  mSurfaceHolder = surfaceHolder;
    player0Cardstock = new ArrayList<String>();
		  currentStich = new Stich("",0,0);
    trumpfText = "";
          font = Typeface.createFromAsset(context.getAssets(), "coopbl.ttf");
  }

  @Override
  public void run()
  {
    // While isDraw is false, the loop keeps going round without drawing anything.
    while (mRun)
    {
            if(isDraw)
            {
                Canvas c = null;
                try
                {
                    // unlockCanvasAndPost sits in the finally block so that a locked canvas is
                    // released even if doDraw throws.
                    c = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder)
                    {
                        // Thread Sicherheit. Wird nur ein Thread ausgeführt
                        doDraw(c);
                    }
                }
                finally
                {
                    if (c != null)
                    {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }

  public void setRunning(boolean b)				// StopThread
  {
    mRun = b;
  }

  private void doDraw(Canvas canvas)
  {
   Card card;
   BitmapDrawable cardImage;
            // Horizontal centre of the table, shifted right by 20 scaled pixels, e.g. width 800 at
            // scale 1 gives (800+40)/2 = 420.
            int middle = (this.mCanvasWidth+(int)(40*scale))/2;
            int offset = (int)(67*scale);
            int overlap = (int)(CARD_OVERLAP*scale);
            // Vertical reference for the trick and the side names: the negative overlap plus 255
            // scaled pixels, e.g. -67 + 255 = 188 at scale 1.
            int offsetCard = overlap + (int)(255*scale);
   int drawpos;
   int angle = 0;
   int i;
   int id;
   int teamPos;

   Paint textPaint = new Paint();
   textPaint.setColor(Color.WHITE);
   textPaint.setTextSize(20*scale);

   //Antialias aktiv
   textPaint.setAntiAlias(true);
   textPaint.setStyle(Paint.Style.FILL);
   textPaint.setTypeface(font);

   final String PACKAGE_NAME = "ch.weltarel.swissjass_beta";
   final String DRAWABLE = "drawable";

   // Each drawable is looked up by name on every frame; getIdentifier returns 0 when no resource
   // has that name.
   id = getResources().getIdentifier("bgwood", DRAWABLE, PACKAGE_NAME);
   BitmapDrawable bgImage = (BitmapDrawable) getResources().getDrawable(id).getCurrent();
            bgImage.setBounds(0,0,this.mCanvasWidth,this.mCanvasHeight);
   // Hintergrund des Bildschirms mit bgwood kacheln
   for (int x = 0; x < mCanvasHeight / 120 ; x++)
   {
    for (int y = 0; y < mCanvasWidth / 160; y++)
    {
     // x counts rows and y counts columns of 160 by 120 tiles. Only whole tiles are drawn, e.g.
     // 800x480 gives 4 rows of 5 tiles.
     bgImage.setBounds(y * 160, x * 120, (y+1) * 160, (x+1) * 120);
     bgImage.draw(canvas);
    }
   }

   id = getResources().getIdentifier("teppich", DRAWABLE, PACKAGE_NAME);
   BitmapDrawable teppichImage = (BitmapDrawable) getResources().getDrawable(id).getCurrent();
            // The square carpet is CARPET scaled pixels wide and centred on middle, since 195 is
            // half of 390.
            teppichImage.setBounds((int)(middle-195*scale), 0, (int)(middle-195*scale)+(int)(CARPET*scale), (int)(CARPET*scale));
   teppichImage.draw(canvas);

   // Draws the names of seats 1 to 3 only, because seat 0 is the local hand at the bottom. The
   // variable id is reused here as the text baseline y.
   for (i=1;i<4;i++)
   {
                switch (i)
                {
                    case 1:
                        // Seat 1 sits right of centre with its text turned 270 degrees, seat 2 is
                        // centred at the top, and seat 3 sits left with its text turned 90
                        // degrees.
                        drawpos = (int) (middle+overlap+240*scale);
                        id = (int) (offsetCard+ textPaint.measureText(playerNames[i]) / 2);
                        angle = 270;
                        break;
                    case 2:
                        drawpos = (int) (middle- textPaint.measureText(playerNames[i]) / 2);
                        id = (int) (offsetCard-overlap-225*scale);
                        angle = 0;
                        break;
                    case 3:
                        drawpos = (int) (middle-overlap-240*scale);
                        id = (int) (offsetCard-textPaint.measureText(playerNames[i]) / 2);
                        angle = 90;
                        break;
                    default:
                        drawpos = 0;
                        break;
                }

                if (i==trumpfPlayer) textPaint.setColor(Color.YELLOW);
                else textPaint.setColor(Color.WHITE);
                canvas.save();
                // Rotate the Canvas around the given pixel coordinates. The rotation is in degrees
                canvas.rotate(angle, drawpos, id);
                canvas.drawText(playerNames[i],drawpos,id,textPaint);
                canvas.restore();
            }

            teamPos = 0;
            // Moves the trumpf icon down 110 scaled pixels when seat 1 or 3 chose trumpf. That is
            // the gap between the two team labels at 60 and 170, so the icon sits by team 2.
            if(currentStich.getTrumpfPlayer()==1||currentStich.getTrumpfPlayer()==3)teamPos=(int)(110*scale);

   id = getResources().getIdentifier("tafel", DRAWABLE, PACKAGE_NAME);
   BitmapDrawable blackboardImage = (BitmapDrawable) getResources().getDrawable(id).getCurrent();
            blackboardImage.setBounds(2, 2, (int) (200 * scale)+2, (int) (290 * scale)+2);
   blackboardImage.draw(canvas);

   id = getResources().getIdentifier("sponge", DRAWABLE, PACKAGE_NAME);
   BitmapDrawable spongeImage = (BitmapDrawable) getResources().getDrawable(id).getCurrent();
            // The sponge uses fixed pixel bounds that are not scaled.
            spongeImage.setBounds(-30, 230, 50, 310);
   spongeImage.draw(canvas);

   if(!trumpfText.equalsIgnoreCase(""))
   {
    // Lowercased to match the drawable's name; with an empty trumpf text neither the icon nor the
    // factor is drawn.
    final String trumpf = trumpfText.toLowerCase();
    id = getResources().getIdentifier(trumpf, DRAWABLE, PACKAGE_NAME);

    cardImage = (BitmapDrawable) getResources().getDrawable(id).getCurrent();
                cardImage.setBounds((int) (120 * scale), (int) (80 * scale) + teamPos,
                        (int) (120 * scale) + (int) (42 * scale),
            (int) (80 * scale) + (int) (42 * scale) + teamPos);
    cardImage.draw(canvas);

    textPaint.setColor(Color.WHITE);
                canvas.drawText(trumpfFactor + "x", 130 * scale, 140 * scale + teamPos, textPaint);
   }

            textPaint.setColor(Color.WHITE);
            canvas.drawText(teamNames[0]+":",40*scale,60*scale,textPaint);
            canvas.drawText(teamNames[1]+":",40*scale,170*scale,textPaint);
            canvas.drawText(""+this.pointsTeam1,40*scale,80*scale,textPaint);
            canvas.drawText(""+this.pointsTeam2,40*scale,190*scale,textPaint);

            textPaint.setColor(Color.DKGRAY);
            canvas.drawText(""+this.getEndPoints(),75*scale,26*scale,textPaint);
            // The current time is formatted as HH:mm on every frame.
            String currentTimeString = new SimpleDateFormat("HH:mm").format(new Date());
            canvas.drawText(currentTimeString,75*scale,280*scale,textPaint);

            textPaint.setColor(Color.YELLOW);
            // Hidden only while the value is -1 after clearStichPoints, so a trick worth 0 still
            // shows +0.
            if(stichPointsTeam1>=0) canvas.drawText("+"+stichPointsTeam1,40*scale,100*scale,textPaint);
            if(stichPointsTeam2>=0) canvas.drawText("+"+stichPointsTeam2,40*scale,210*scale,textPaint);
            textPaint.setColor(Color.GREEN);
            // Weis points show only when they are above 0.
            if(weisPointsTeam1>0) canvas.drawText("+"+weisPointsTeam1,40*scale,120*scale,textPaint);
            if(weisPointsTeam2>0) canvas.drawText("+"+weisPointsTeam2,40*scale,230*scale,textPaint);

   if (player0Cardstock != null)
   {
    int left = 0;
    // Centres a short hand. setOffset counts missing cards out of 9, and startPos adds about half
    // a step per missing card, e.g. cardSet 87 with 7 cards gives 87*2 - 43*2 = 88.
    int setOffset = 9 - player0Cardstock.size();
    int startPos = cardSet * setOffset - cardSet / 2 * setOffset;

    for (i = 0; i < player0Cardstock.size(); i++)
    {
                    try
                    {
                String cardstr = player0Cardstock.get(i);
                        // If any card fails to load or draw, the catch below stops drawing the
                        // rest of the hand but the frame continues.
                        id = getResources().getIdentifier(cardstr, DRAWABLE, PACKAGE_NAME);

                        cardImage = (BitmapDrawable) getResources().getDrawable(id);
                        cardImage.setBounds(left + startPos, (int) (CARDDESK_TOP * scale),
                                (int) (Carddesk.CARD_WIDTH * scale) + left + startPos, (int) (Carddesk.CARD_HEIGHT * scale) + (int) (CARDDESK_TOP * scale));
    // nicht spielbare Karten abdunkeln
    if(currentStich.getCardCount()<4)
    {
                    // KI.isPossible judges each card against the cards already in the trick. A
                    // full trick of 4 cards is closed, so every card is then shown untinted. The
                    // filter is set on every path so no tint from an earlier frame stays on a
                    // card.
                    if(!KI.isPossible(cardstr,player0Cardstock,currentStich)) cardImage.setColorFilter(0x77000000,PorterDuff.Mode.SRC_ATOP);
                    else cardImage.setColorFilter(null);
    }
                        else cardImage.setColorFilter(null);

                        cardImage.draw(canvas);
                        // The next card goes one cardSet step to the right.
                        left += cardSet;
                    }
                    catch(Exception ex){break;}
    }

                // For a human player, drawing the hand ends the redraw request, so frames stop
                // until a setter asks again.
                if(isHuman) isDraw = false;
   }

            // isDrawStich lets callers hide the trick cards while the hand is still drawn.
            if (currentStich != null && currentStich.getCardCount() != 0 && isDrawStich)
   {
    int x=0;
    int y=0;
                i = 0;
                angle = 0;

                // A full trick is drawn once; after that the loop idles until a new request.
                if(currentStich.getCards().size()==4)isDraw = false;

                for (int j = 0; j < currentStich.getCards().size(); j++)
                {
                    try
                    {
                        // Card j belongs to seat getPlayer(j), counted from the vorhand; i rises
                        // with j on every card that draws.
                        card = currentStich.getCards().get(j);
                        id = getResources().getIdentifier(card.getCard(), DRAWABLE, PACKAGE_NAME);

                        cardImage = (BitmapDrawable) getResources().getDrawable(id);

                        canvas.save();
                        // Rotate the Canvas around the given pixel coordinates. The rotation is in degrees
                        switch (getPlayer(i))
                        {
                            // Seat 0 plays at the bottom, seat 1 on the right at 270 degrees, seat
                            // 2 at the top upside down and seat 3 on the left at 90 degrees, each
                            // offset from the centre by offset and overlap.
                            case 0:
                                x = middle - offset;
                                y = offsetCard + overlap;
                                angle = 0;
                                break;
                            case 1:
                                x = middle + overlap;
                                y = offsetCard + offset;
                                angle = 270;
                                break;
                            case 2:
                                x = middle + offset;
                                y = offsetCard - overlap;
                                angle = 180;
                                break;
                            case 3:
                                x = middle - overlap;
                                y = offsetCard - offset;
                                angle = 90;
                                break;
                        }

                        // bei vollem Stich alle Karten ausser der des Gewinners abdunkeln
                        if(currentStich.getCards().size()==4)
                        {
                            // In a full trick, only the winner's card stays bright.
                            if(getPlayer(i)!=currentStich.getWinner())
                            {
                                cardImage.setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                            }
                            else cardImage.setColorFilter(null);
                            textPaint.setColor(Color.YELLOW);
                            // The yellow and green score extras are drawn again on the full-trick
                            // frame, at the same spots as before.
                            if(stichPointsTeam1>=0) canvas.drawText("+"+stichPointsTeam1,40*scale,100*scale,textPaint);
                            if(stichPointsTeam2>=0) canvas.drawText("+"+stichPointsTeam2,40*scale,210*scale,textPaint);
                            textPaint.setColor(Color.GREEN);
                            if(weisPointsTeam1>0) canvas.drawText("+"+weisPointsTeam1,40*scale,120*scale,textPaint);
                            if(weisPointsTeam2>0) canvas.drawText("+"+weisPointsTeam2,40*scale,230*scale,textPaint);
                        }
                        else cardImage.setColorFilter(null);

                        cardImage.setBounds(x, y, (int) (Carddesk.CARD_WIDTH * scale) + x, (int) (Carddesk.CARD_HEIGHT * scale) + y);
                        // The rotation pivots on the card's top-left corner, so the bounds set
                        // above turn with it.
                        canvas.rotate(angle, x, y);
                        cardImage.draw(canvas);
                        canvas.restore();

                        i++;
                    }
                    catch(Exception ex){break;}
                }
            }
        }

        public void setSurfaceSize(int width, int height)
        {
            synchronized (mSurfaceHolder)
            {
                mCanvasWidth = width; // Kantenlaenge setzen
                mCanvasHeight = height; // ebenso
                // Every scaled size uses a 480-pixel-high reference, e.g. height 720 gives scale
                // 1.5.
                scale = (float)height/480;
                // For example, width 800 gives 800/9 - 1 = 87.
                cardSet = width/9-1;
                // Done under the holder lock, so the new size and the redraw request take effect
                // between frames.
                isDraw = true;
            }
        }

  private int getPlayer(int card)
  {
   // Maps a position in the trick to a seat by counting from the vorhand and wrapping past 3, e.g.
   // vorhand 2 with card 3 gives 5 - 4 = seat 1.
   int player = card + currentStich.getVorhand();

   if (player > 3) player = player - 4;

   return player;
  }

  public void setPointsTeam1(int pointsTeam1)
  {
            this.pointsTeam1 = pointsTeam1;
        }

  public void setPointsTeam2(int pointsTeam2)
  {
            this.pointsTeam2 = pointsTeam2;
        }

  /**
   * player is a seat number: 0 and 2 map to team 1, all others to team 2.
   */
  public void setStichPoints(int player, int points)
  {
            if(player ==0 || player ==2)
            this.stichPointsTeam1 =points;
            else this.stichPointsTeam2=points;
        }

        public void addStichPoints(int player, int points)
        {
            // Uses the same seat-to-team split as setStichPoints, but adds to the stored value
            // instead of replacing it.
            if(player ==0 || player ==2)
                this.stichPointsTeam1 +=points;
            else this.stichPointsTeam2+=points;
        }

        public void clearStichPoints()
        {
            // -1 hides both trick-point lines in doDraw.
            this.stichPointsTeam1=-1;
            this.stichPointsTeam2=-1;
        }

        public void setWeisPoints(int player, int points)
        {
            // Adds instead of replacing, so several weis in one game build up until
            // clearWeisPoints resets them.
            if(player ==0 || player ==2)
                this.weisPointsTeam1+=points;
            else this.weisPointsTeam2+=points;
            // Under the drawing lock, so a frame in progress cannot clear this request.
            synchronized (mSurfaceHolder) { this.isDraw = true; }
        }

        public void clearWeisPoints()
        {
            this.weisPointsTeam1=0;
            this.weisPointsTeam2=0;
        }

  public void setSurfaceHolder(SurfaceHolder surfaceHolder)
  {
            // Replacing the holder also changes the object that run, setSurfaceSize and the
            // locking setters synchronize on.
            mSurfaceHolder = surfaceHolder;
  }
  public void setCardstock(ArrayList<String> cardstock)
  {
            // Keeps the list itself, so later changes to the hand show on the next frame that is
            // drawn.
            player0Cardstock = cardstock;
  }

  public void setCurrentStich(Stich stich)
  {
            currentStich = stich;
        }

  public void setTrumpf(String trumpfText, int trumpfplayer)
  {
    this.trumpfText = trumpfText;
            this.trumpfPlayer = trumpfplayer;
            // Requests a redraw so the new trumpf icon appears.
            synchronized (mSurfaceHolder) { this.isDraw = true; }
  }

 public float getScale()
 {
  return scale;
 }

 public int getCardSet()
 {
  return this.cardSet;
 }

 public void setHuman(boolean isHuman)
 {
  this.isHuman = isHuman;
 }

 public void setDraw(boolean isDraw)
 {
  // Takes the drawing lock, so a value set here waits for any frame in progress and is not
  // overwritten by that frame clearing the flag.
  synchronized (mSurfaceHolder) { this.isDraw = isDraw; }
 }

 public boolean isDraw()
 {
  return isDraw;
 }

 public void setEndPoints(int endPoints)
 {
  this.endPoints = endPoints;
 }

 public int getEndPoints()
 {
  return this.endPoints;
 }

 public void setTrumpfFactor(int factor)
 {
  // Drawn as the factor followed by x, e.g. "2x", below the trumpf icon.
  this.trumpfFactor = factor;
 }

 public void setDrawStich(boolean isDrawStich)
 {
  this.isDrawStich = isDrawStich;
 }

        public void setPlayerNames(String[] names)
        {
            // doDraw draws only entries 1 to 3; entry 0 is never drawn.
            playerNames = names;
        }

        public String[] getPlayerNames()
        {
            return playerNames;
        }

        public void setTeamNames(String[] names)
        {
            // Only entries 0 and 1 are drawn, as the two team labels.
            teamNames = names;
        }

        public String[] getTeamNames()
        {
            return teamNames;
        }

    }

}
