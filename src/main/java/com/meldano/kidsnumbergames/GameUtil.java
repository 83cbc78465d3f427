/*
 * Loads the number-learning games' assets from Android resource arrays into static lists once,
 * then builds each round's layout for the matching, balloon, tracing and quiz games from those
 * lists. initDictionary must run first: it measures the screen and fills the flash cards,
 * categories, matching and quiz numbers, gift boxes, trace numbers, balloon frames, paint colours
 * and compliment audio. The matching game takes consecutive numbers from a random start, pairs
 * each with a gift box, shuffles both lists and lays them out in equal-width slots, while the
 * balloon game places ten shuffled cards on a five-column grid split into top and bottom halves.
 * All state is static and shared, and the getters hand out the live lists and arrays rather than
 * copies. The music on/off flag is kept in AppSharedPrefs.
 */
package com.meldano.kidsnumbergames;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.meldano.kidsnumbergames.gameassets.Background;
import com.meldano.kidsnumbergames.gameassets.Balloon;
import com.meldano.kidsnumbergames.gameassets.GiftBox;
import com.meldano.kidsnumbergames.gameassets.MatchingNumber;
import com.meldano.kidsnumbergames.gameassets.QuizNumber;
import com.meldano.kidsnumbergames.gameassets.TraceNumber;
import com.meldano.kidsnumbergames.model.Category;
import com.meldano.kidsnumbergames.model.FlashCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Every member is static, so all games in the process read and change the same lists; most fields
 * stay null until initDictionary has run.
 */
public class GameUtil {
    private static final String TAG = "GameUtil";
    /**
     * One flash card per entry of numbers_words, in resource order; generateFixedBalloons reads
     * indices 0 to 19 from it.
     */
    private static List<FlashCard> numbersFlashCards;
    /**
     * Scratch list reused by generateFixedBalloons, which clears and refills it on each call; it
     * is never reassigned.
     */
    private static List<FlashCard> tempFlashCardsForGame = new ArrayList<>();
    /**
     * startMatchingNumbersGame also shuffles this list in place, because matchingGameGiftBoxes
     * points at this same object.
     */
    private static List<GiftBox> allGiftBoxes; //all gift box in each level...
    private static List<GiftBox> matchingGameGiftBoxes; //gift boxes for the current matching game...
    private static List<MatchingNumber> allMatchingNumbers; //all matching numbers in each level...
    private static List<MatchingNumber> sequencedMatchingGameMatchingNumbers; //sequenced matching numbers for the current matching game...
    private static List<QuizNumber> allQuizNumbers;
    /**
     * Replaced by a new three-item list on each getRandomQuizNumbers call.
     */
    private static List<QuizNumber> randomQuizNumbers;
    private static Background matchingGameBg;
    private static Background balloonsGameBg;
    private static int[] allWhiteNumbersImgs;
    private static List<Category> allCategories;
    /**
     * Pixel size with the navigation bar height added to one axis; see getScreenDimensions.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static int[] allCompliments;
    /**
     * Callers keep this one object; only its contents are replaced, and it also serves as the lock
     * for that replacement.
     */
    private static List<Balloon> generatedFixedBalloons = new ArrayList<>();
    /**
     * Resource ids of balloon animation frames, one array per colour, indexed by frame number.
     */
    private static int[] allPurpleBalloons,allRedBalloons,allOrangeBalloons,allGreenBalloons,allYellowBalloons,allPinkBalloons;
    private static List<TraceNumber> traceNumbers;
    private static List<TraceNumber> allTraceNumbers;
    private static int[] allPaintsColors;
    private static Drawable[] allPaintsDrawables;

    /**
     * Reads every resource array once and copies ids, colours and drawables into the static
     * fields; the setup methods below read these lists, so this must run before any of them. Index
     * i of one array is paired with index i of others, so the paired arrays need matching lengths.
     */
    public static void initDictionary(Context context){
        // Measured here so that the layout methods, which divide getScreenWidth and
        // getScreenHeight, have real values.
        getScreenDimensions(context);

        String[] categoriesNames = context.getResources().getStringArray(R.array.categories);
        TypedArray categoriesImgs = context.getResources().obtainTypedArray(R.array.categories_flash_cards);
        allCategories = new ArrayList<>();
        // Category i pairs name i with image i, so categories_flash_cards needs at least as many
        // entries as categories.
        for (int i = 0; i < categoriesNames.length; i++) {
            allCategories.add(new Category(categoriesImgs.getResourceId(i,0),categoriesNames[i]));
        }

        TypedArray whiteNumbersImgs = context.getResources().obtainTypedArray(R.array.white_numbers);
        allWhiteNumbersImgs = new int[whiteNumbersImgs.length()];
        for (int i = 0; i < whiteNumbersImgs.length(); i++) {
            allWhiteNumbersImgs[i] = whiteNumbersImgs.getResourceId(i,0);
        }

        String[] numbersNames = context.getResources().getStringArray(R.array.numbers_words);
        int[] numerals = context.getResources().getIntArray(R.array.numbers_numeral);
        TypedArray numbersImgsTypedArray = context.getResources().obtainTypedArray(R.array.numbers_images);
        TypedArray numbersAudioTypedArray = context.getResources().obtainTypedArray(R.array.numbers_audio);
        TypedArray bgColorsTypedArray = context.getResources().obtainTypedArray(R.array.bg_colors);


        numbersFlashCards = new ArrayList<>();
        // Numerals, images, audio, colours and white images are all read at index i, so each of
        // those arrays needs at least as many entries as numbers_words; allWhiteNumbersImgs has to
        // be filled before this loop.
        for (int i = 0; i < numbersNames.length; i++) {
            //add each number alone with its name, numeral, img, and audio...
            numbersFlashCards.add(new FlashCard(numbersNames[i],
                            numerals[i],
                            numbersImgsTypedArray.getResourceId(i,0),
                            numbersAudioTypedArray.getResourceId(i,0),
                            bgColorsTypedArray.getColor(i,0), //getColor(index,defaultValue)
                            false //each flash card starts not closed...
                            ,allWhiteNumbersImgs[i]//white number img of the flash card...
                    ));
        }

        //get all compliments...
        TypedArray complimentsAudios = context.getResources().obtainTypedArray(R.array.compliments);
        // Raw audio resource ids; complimentTheUser picks one at random, so at least one entry is
        // needed.
        allCompliments = new int[complimentsAudios.length()];
        for (int i = 0; i < complimentsAudios.length(); i++) {
            allCompliments[i] = complimentsAudios.getResourceId(i,0);
        }


        //init allMatchingNumbers and allQuizNumbers here...
        allMatchingNumbers = new ArrayList<>();
        allQuizNumbers = new ArrayList<>();

        // One matching number and one quiz number per yellow_numbers entry; both take the loop
        // index i as their digit value and share yellow image i and background colour i.
        TypedArray gameImgs = context.getResources().obtainTypedArray(R.array.yellow_numbers);
        //init matching numbers for each game...
        for (int i = 0; i < gameImgs.length(); i++) {
            allMatchingNumbers.add(new MatchingNumber(i,0, 0,context.getResources(),
                                    gameImgs.getResourceId(i,0), //num
                                    bgColorsTypedArray.getColor(i,0), //color
                                    context.getResources().getDimensionPixelOffset(R.dimen.matching_game_card_border_radius) //card radius

            ));

            // The quiz number also takes audio i, so numbers_audio must be at least as long as
            // yellow_numbers.
            allQuizNumbers.add(new QuizNumber(i,gameImgs.getResourceId(i,0),bgColorsTypedArray.getColor(i,0),numbersAudioTypedArray.getResourceId(i,0)));
        }


        //gift boxes...
        TypedArray openGiftBoxesImgs = context.getResources().obtainTypedArray(R.array.open_boxes);
        TypedArray closeGiftBoxesImgs = context.getResources().obtainTypedArray(R.array.close_boxes);
        allGiftBoxes = new ArrayList<>();
        // Open and closed images are paired by index, so close_boxes needs at least as many
        // entries as open_boxes; positions start at zero and startMatchingNumbersGame sets them
        // later.
        for (int i = 0; i < openGiftBoxesImgs.length(); i++) {
            allGiftBoxes.add(new GiftBox(context.getResources(),openGiftBoxesImgs.getResourceId(i,0),closeGiftBoxesImgs.getResourceId(i,0),0,0,0,false));
        }

        //create all trace numbers...
        allTraceNumbers = new ArrayList<>();
        TypedArray tracingNumbersImages = context.getResources().obtainTypedArray(R.array.tracing_numbers_images);
        for (int i = 0; i < tracingNumbersImages.length(); i++) {
            // Each trace number gets its list index as its identifier.
            allTraceNumbers.add(new TraceNumber(i,context.getResources(),tracingNumbersImages.getResourceId(i,0)));
        }


        TypedArray allPurpleBalloonsS = context.getResources().obtainTypedArray(R.array.purple_balloons);
        allPurpleBalloons = new int[allPurpleBalloonsS.length()];
        TypedArray allRedBalloonsS = context.getResources().obtainTypedArray(R.array.red_balloons);
        allRedBalloons = new int[allRedBalloonsS.length()];
        TypedArray allOrangeBalloonsS = context.getResources().obtainTypedArray(R.array.orange_balloons);
        allOrangeBalloons = new int[allOrangeBalloonsS.length()];
        TypedArray allGreenBalloonsS = context.getResources().obtainTypedArray(R.array.green_balloons);
        allGreenBalloons = new int[allGreenBalloonsS.length()];
        TypedArray allYellowBalloonsS = context.getResources().obtainTypedArray(R.array.yellow_balloons);
        allYellowBalloons = new int[allYellowBalloonsS.length()];
        TypedArray allPinkBalloonsS = context.getResources().obtainTypedArray(R.array.pink_balloons);
        allPinkBalloons = new int[allPinkBalloonsS.length()];

        // The bound comes from the purple array alone, so every other colour array needs at least
        // as many frames.
        for (int i = 0; i < allPurpleBalloonsS.length(); i++) {
            allPurpleBalloons[i] = allPurpleBalloonsS.getResourceId(i,0);
            allRedBalloons[i] = allRedBalloonsS.getResourceId(i,0);
            allOrangeBalloons[i] = allOrangeBalloonsS.getResourceId(i,0);
            allGreenBalloons[i] = allGreenBalloonsS.getResourceId(i,0);
            allYellowBalloons[i] = allYellowBalloonsS.getResourceId(i,0);
            allPinkBalloons[i] = allPinkBalloonsS.getResourceId(i,0);
        }

        TypedArray allPaintsColorsS = context.getResources().obtainTypedArray(R.array.paint_colors);
        allPaintsColors = new int[allPaintsColorsS.length()];
        for (int i = 0; i < allPaintsColorsS.length(); i++) {
            allPaintsColors[i] = allPaintsColorsS.getColor(i,0);
        }

        TypedArray allPaintsDrawablesS = context.getResources().obtainTypedArray(R.array.paint_drawables);
        allPaintsDrawables = new Drawable[allPaintsDrawablesS.length()];
        for (int i = 0; i < allPaintsDrawablesS.length(); i++) {
            // getDrawable builds the Drawable now, so the array stays usable after
            // allPaintsDrawablesS is recycled.
            allPaintsDrawables[i] = allPaintsDrawablesS.getDrawable(i);
        }


        //recycling typed arrays...
        categoriesImgs.recycle();
        // Recycling happens only after the last loop that reads these arrays; bgColorsTypedArray
        // is still read by the matching and quiz loop, so moving any recycle earlier would break
        // those reads.
        numbersImgsTypedArray.recycle();
        numbersAudioTypedArray.recycle();
        complimentsAudios.recycle();
        gameImgs.recycle();
        bgColorsTypedArray.recycle();
        whiteNumbersImgs.recycle();
        openGiftBoxesImgs.recycle();
        closeGiftBoxesImgs.recycle();
        allPurpleBalloonsS.recycle();
        allRedBalloonsS.recycle();
        allOrangeBalloonsS.recycle();
        allGreenBalloonsS.recycle();
        allYellowBalloonsS.recycle();
        allPinkBalloonsS.recycle();
        tracingNumbersImages.recycle();
        allPaintsColorsS.recycle();
        allPaintsDrawablesS.recycle();

        //initialize game backgrounds for matching and balloons games...
        matchingGameBg = new Background(context.getResources(),R.drawable.bg_forest_2);
        balloonsGameBg = new Background(context.getResources(), R.drawable.bg_forest_autumn);
    }

    /**
     * Stores the screen size, widening the axis the navigation bar sits on: tablets add the bar to
     * the height and phones add it to the width.
     */
    private static void getScreenDimensions(Context context){
        // getIdentifier returns 0 when the platform has no such dimen, and navigationBar then
        // stays 0.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height","dimen","android");
        int navigationBar=0;
        if(resourceId>0)
            navigationBar = context.getResources().getDimensionPixelSize(resourceId);
        // Example: on a phone with widthPixels 1920 and a 126 px bar, screenWidth becomes 2046 and
        // screenHeight stays as reported.
        if(context.getResources().getBoolean(R.bool.is_tablet)) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels + navigationBar;
        }else{
            screenWidth = context.getResources().getDisplayMetrics().widthPixels+navigationBar;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels ;
        }
    }

    /**
     * Only delegates; initDictionary must already have filled allMatchingNumbers and allGiftBoxes.
     */
    public static void initMatchingNumbersGame(Context context){
        startMatchingNumbersGame(context);
    }

    /**
     * Only delegates to generateFixedBalloons with the same gameType.
     */
    public static void initBalloonsGame(Context context,int gameType){
        generateFixedBalloons(context,gameType);
    }

    public static void initTracingGame(Context context,int gameType){
        // The new list holds the same TraceNumber objects as allTraceNumbers, so centring each
        // bitmap changes the shared objects and carries over to later rounds.
        traceNumbers= new ArrayList<>(allTraceNumbers);
        for (int i = 0; i < traceNumbers.size(); i++) {
            traceNumbers.get(i).centerPositionBitmap();
        }
    }

    public static List<TraceNumber> getTraceNumbers() {
        return traceNumbers;
    }

    /**
     * Builds one matching round: numbers are taken consecutively from a random start, each gift
     * box gets the digit and white image of the number at the same index, then both lists are
     * shuffled separately and laid out. The box carries its own digit, so the pairing survives the
     * shuffles.
     */
    public static void startMatchingNumbersGame(Context context){
        //Pick a random start index from which consecutive numbers are taken...
        Random random = new Random();
        // nextInt needs a positive bound, so allMatchingNumbers must hold more than three entries;
        // with 10 entries the start is 0 to 6.
        int startRandomCardsIndex = random.nextInt(allMatchingNumbers.size()-3);

        sequencedMatchingGameMatchingNumbers = new ArrayList<>();

        //get all gift boxes...
        matchingGameGiftBoxes = allGiftBoxes;
        //init sequenced matching numbers and their correspondent gift boxes...
        for (int i = 0; i < matchingGameGiftBoxes.size(); i++) {
            // Reads start, start+1 and so on, one per gift box; with three boxes and start 4 the
            // round uses indices 4, 5 and 6, so start plus the box count must stay within
            // allMatchingNumbers and allWhiteNumbersImgs.
            sequencedMatchingGameMatchingNumbers.add(allMatchingNumbers.get(startRandomCardsIndex));
            matchingGameGiftBoxes.get(i).setDigitalNumber(allMatchingNumbers.get(startRandomCardsIndex).getDigitalNumber());
            matchingGameGiftBoxes.get(i).setNumberImg(context.getResources(),allWhiteNumbersImgs[startRandomCardsIndex]);
            startRandomCardsIndex++;
        }

        //shuffle matching numbers and arrange them, as well, arrange gift boxes...
        Collections.shuffle(sequencedMatchingGameMatchingNumbers); //بخلط الارقام
        // The box list is allGiftBoxes itself, so this order stays in place into the next round
        // until it is shuffled again.
        Collections.shuffle(matchingGameGiftBoxes); //بخلط الصناديق
        // Layout has to come after the shuffles, since each item's x position is derived from its
        // list index.
        arrangeSequencedMatchingGameNumbers(context); //بعدها بعيد ترتيبها في العرض حسب الخلط اللي تم..
        arrangeGiftBoxes(context); //ومثلهم الصناديق
    }

    /**
     * Splits the screen width into one equal slot per number and centres each resized image in its
     * slot. Example: width 1200 with three numbers gives 400 px slots; a 200 px wide image gets
     * startX 100, so index 1 is placed at x 500. Resizing comes first because the centring reads
     * the resized width, and wrapARectangle comes last so its rectangle matches the final size and
     * position.
     */
    public static void arrangeSequencedMatchingGameNumbers(Context context){
        //based on the new sequenced numbers...
        for (int i = 0; i < sequencedMatchingGameMatchingNumbers.size(); i++) {
            //equal space on the screen width for each digitImg...
            int slotWidth = getScreenWidth() / sequencedMatchingGameMatchingNumbers.size();
            //1-resize digitImg
            sequencedMatchingGameMatchingNumbers.get(i).resizeImg(12);
            //2-centralize each digitImg X pos in its equal slot...
            int startX_digitImg = (slotWidth / 2) - (sequencedMatchingGameMatchingNumbers.get(i).getNumberImg().getWidth() / 2);
            //3-set the X position of each digitImg based on the startX_digitImg
            sequencedMatchingGameMatchingNumbers.get(i).setX(startX_digitImg + (slotWidth * i));
            //4-adjust the top space of each digitImg Y
            sequencedMatchingGameMatchingNumbers.get(i).setY(context.getResources().getDimensionPixelOffset(R.dimen.matching_game_card_top_dimen));
            //5-record the original position of the digitImgs X & Y
            sequencedMatchingGameMatchingNumbers.get(i).setOriginalX(startX_digitImg+(slotWidth * i));
            // The original Y is the same top dimen as the current Y, so every number starts on one
            // row.
            sequencedMatchingGameMatchingNumbers.get(i).setOriginalY(context.getResources().getDimensionPixelOffset(R.dimen.matching_game_card_top_dimen) );
            //6-modify each digitImg rectF based on the new resized values...
            sequencedMatchingGameMatchingNumbers.get(i).wrapARectangle();
            //7-Adjust the state of each digitImg to be false
            sequencedMatchingGameMatchingNumbers.get(i).setRightGuess(false);
        }
    }

    /**
     * Uses the same equal-slot centring as the numbers, but places each box above the bottom
     * margin: with screen height 800, a 150 px box and a 20 px margin, boxY is 630. The resize
     * runs first because both the x and y positions use the resized image size.
     */
    private static void arrangeGiftBoxes(Context context){
        //based on the new sequenced gift boxes...
        for (int i = 0; i < matchingGameGiftBoxes.size(); i++) {
            //equal space on the screen width for each gift box...
            int slotWidth = getScreenWidth() / matchingGameGiftBoxes.size();
            //1-resize gift box img
            matchingGameGiftBoxes.get(i).resizeGiftBoxImg(14);
            //2-centralize each gift box X pos in its equal slot...
            int startX_digitImg = (slotWidth/2) - (matchingGameGiftBoxes.get(i).getGiftBoxImg().getWidth() / 2);
            //3-set the X position of each gift box based on the startX_digitImg
            matchingGameGiftBoxes.get(i).setBoxX(startX_digitImg + (slotWidth*i));
            //4-place each gift box above the bottom margin
            matchingGameGiftBoxes.get(i).setBoxY(getScreenHeight()-matchingGameGiftBoxes.get(i).getGiftBoxImg().getHeight() - context.getResources().getDimensionPixelOffset(R.dimen.matching_game_card_bottom_margin));
            //6-modify each gift box rectF based on the new resized values...
            matchingGameGiftBoxes.get(i).wrapARectangle();
            matchingGameGiftBoxes.get(i).centerPositionNumberImg();
            //5-Adjust the state of each gift box to be closed
            matchingGameGiftBoxes.get(i).setOpened(false);
        }
    }

    /**
     * A new list is created each round, so a reference taken earlier still holds the previous
     * round's numbers.
     */
    public static List<MatchingNumber> getSequencedMatchingGameMatchingNumbers(){
        return sequencedMatchingGameMatchingNumbers;
    }

    /**
     * Returns allGiftBoxes itself, not a copy.
     */
    public static List<GiftBox> getMatchingGameGiftBoxes() {
        return matchingGameGiftBoxes;
    }

    public static Background getMatchingGameBg() {
        return matchingGameBg;
    }

    public static Background getBalloonsGameBg() {
        return balloonsGameBg;
    }

    /**
     * Zero until initDictionary calls getScreenDimensions.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Draws three distinct quiz numbers by removing each pick from a local copy, so allQuizNumbers
     * needs at least three entries and keeps its own order.
     */
    public static List<QuizNumber> getRandomQuizNumbers() {
        List<QuizNumber> quizNumbers = new ArrayList<>(allQuizNumbers);
        Random random = new Random();
        randomQuizNumbers = new ArrayList<>();
        //get three random numbers...
        for (int i = 0; i < 3; i++) {
            // Example: with 10 numbers the bounds are 10, 9 and then 8, because each pick is
            // removed before the next draw.
            int randomNumberIndex = random.nextInt(quizNumbers.size());
            randomQuizNumbers.add(quizNumbers.get(randomNumberIndex));
            quizNumbers.remove(randomNumberIndex);
        }
        // Clears only the local copy; the returned list and allQuizNumbers are unaffected.
        quizNumbers.clear();
        return randomQuizNumbers;
    }

    /**
     * Plays one compliment chosen at random, with equal chance for each entry.
     */
    public static void complimentTheUser(Context context){
        //generate a random index of the available compliments...
        Random random = new Random();
        int complimentIndex = random.nextInt(allCompliments.length);
        //play the compliment at the generated random index...
        AppUtil.playASong(context, allCompliments[complimentIndex], new AppUtil.UtilListener() {
            @Override
            public void onMusicCompleted() {
                // The completion callback only logs; nothing is chained after the compliment.
                Log.d(TAG, "onMusicCompleted: ");
            }
        });
    }

    //when user start this level game, we generate those cards, and the we wont change them throughout the game...
    public static void generateFixedBalloons(Context context,int gameType){
        //get cards based on the gameType...
        tempFlashCardsForGame.clear();
        // Only gameType 1 (cards 0 to 9) and 2 (cards 10 to 19) fill the list, and the balloon
        // loop below reads ten entries, so gameType must be one of these.
        switch (gameType){
            case 1:
                for (int i = 0; i < 10; i++) {
                    tempFlashCardsForGame.add(numbersFlashCards.get(i));
                }
                break;
            case 2:
                for (int i = 10; i < 20; i++) {
                    tempFlashCardsForGame.add(numbersFlashCards.get(i));
                }
                break;
        }
        // The shuffle decides which number lands in which balloon slot and colour.
        Collections.shuffle(tempFlashCardsForGame);


        //balloon dimensions...
        int balloonWidth = context.getResources().getDimensionPixelOffset(R.dimen.balloon_dimen);
        // Width and height come from the same dimen, so each balloon's box is square.
        int balloonHeight = context.getResources().getDimensionPixelOffset(R.dimen.balloon_dimen);
        //width of the column occupied by each balloon...
        int startX = getScreenWidth() / 5;

        //points on y...
        int firstRow_startY = context.getResources().getDimensionPixelOffset(R.dimen.balloon_margin_top_even);
        int secondRow_startY = context.getResources().getDimensionPixelOffset(R.dimen.balloon_margin_top_odd);

        //generate automatic balloons margins...
        int balloonStartX = (startX - balloonWidth)/2;
        // Y at which a balloon would touch the bottom edge; the bottom-row margins are subtracted
        // from it. Example: height 800 and balloon 150 give 650, and a 40 px margin puts that row
        // at 610.
        int reversed_firstRow_startY = getScreenHeight() - balloonHeight;
        int firstRow_startY_bottom = reversed_firstRow_startY - context.getResources().getDimensionPixelOffset(R.dimen.balloon_margin_bottom_odd);
        int secondRow_startY_bottom = reversed_firstRow_startY - context.getResources().getDimensionPixelOffset(R.dimen.balloon_margin_bottom_even);

        //generate number posY relative to the balloon...
        int firstRow_numberStartY = -Math.abs(context.getResources().getDimensionPixelOffset(R.dimen.balloon_number_odd_margin));
        // -Math.abs makes both number offsets zero or negative, whatever sign the dimen resources
        // have.
        int secondRow_numberStartY = -Math.abs(context.getResources().getDimensionPixelOffset(R.dimen.balloon_number_even_margin));

        // The balloons are built in a local list so the lock is held only for the short swap at
        // the end.
        List<Balloon> balloons = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            //add generatedFixedBalloons with the custom w, h, xPos, yPoss, and number of the currenct generated card
            Balloon balloon = new Balloon(0,0,
                                            balloonWidth,
                                            balloonHeight,
                                            tempFlashCardsForGame.get(i).getNumeral(),
                                            tempFlashCardsForGame.get(i).getAudio()
            );
            //add the number img of the current card to the balloon...
            balloon.addNumberBitmap(context.getResources(), tempFlashCardsForGame.get(i).getWhiteNumberImgResId());
            // Each new balloon starts unpopped with both the balloon and its number visible.
            balloon.setPopping(false);
            balloon.setNumberVisible(true);
            balloon.setBalloonVisible(true);

            //add every frame of the colored balloon img based on the index of the card...
            for (int j = 0; j < allRedBalloons.length; j++) {
                // For every frame j, the balloon's colour adds frame j of that colour; the
                // position setters repeat the same values on each pass. Balloons 0 to 4 fill the
                // top half in columns 0 to 4, and 5 to 9 fill the bottom half in columns 0 to 4.
                // Neighbours alternate between the two row heights and the two number offsets, and
                // the colours are purple, red, orange, green, yellow, yellow, green, purple, red,
                // pink.
                switch (i){
                    case 0: balloon.addBalloonsBitmap(context.getResources(), allPurpleBalloons[j]);
                        balloon.setBalloonXPos(i*startX + balloonStartX);
                        balloon.setBalloonYPos(firstRow_startY);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(secondRow_numberStartY);
                        break;
                    case 1: balloon.addBalloonsBitmap(context.getResources(),  allRedBalloons[j]);
                        balloon.setBalloonXPos(i*startX+ balloonStartX);
                        balloon.setBalloonYPos(secondRow_startY);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(firstRow_numberStartY);
                        break;
                    case 2: balloon.addBalloonsBitmap(context.getResources(), allOrangeBalloons[j]);
                        balloon.setBalloonXPos(i*startX+ balloonStartX);
                        balloon.setBalloonYPos(firstRow_startY);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(secondRow_numberStartY);
                        break;
                    case 3: balloon.addBalloonsBitmap(context.getResources(), allGreenBalloons[j]);
                        balloon.setBalloonXPos(i*startX+ balloonStartX);
                        balloon.setBalloonYPos(secondRow_startY);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(firstRow_numberStartY);
                        break;
                    case 4: balloon.addBalloonsBitmap(context.getResources(), allYellowBalloons[j]);
                        balloon.setBalloonXPos(i*startX+ balloonStartX);
                        balloon.setBalloonYPos(firstRow_startY);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(secondRow_numberStartY);
                        break;
                    case 5: balloon.addBalloonsBitmap(context.getResources(), allYellowBalloons[j]);
                        // Bottom-half balloons reuse columns 0 to 4 through i-5; with width 1000
                        // and a 150 px balloon, column 200 and offset 25 put balloon 7 at x 425.
                        balloon.setBalloonXPos((i-5)*startX+ balloonStartX);
                        balloon.setBalloonYPos(firstRow_startY_bottom);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(firstRow_numberStartY);
                        break;
                    case 6: balloon.addBalloonsBitmap(context.getResources(), allGreenBalloons[j]);
                        balloon.setBalloonXPos((i-5)*startX+ balloonStartX);
                        balloon.setBalloonYPos(secondRow_startY_bottom);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(secondRow_numberStartY);
                        break;
                    case 7: balloon.addBalloonsBitmap(context.getResources(),  allPurpleBalloons[j]);
                        balloon.setBalloonXPos((i-5)*startX+ balloonStartX);
                        balloon.setBalloonYPos(firstRow_startY_bottom);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(firstRow_numberStartY);
                        break;
                    case 8: balloon.addBalloonsBitmap(context.getResources(),  allRedBalloons[j]);
                        balloon.setBalloonXPos((i-5)*startX+ balloonStartX);
                        balloon.setBalloonYPos(secondRow_startY_bottom);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(secondRow_numberStartY);
                        break;
                    case 9: balloon.addBalloonsBitmap(context.getResources(),  allPinkBalloons[j]);
                        balloon.setBalloonXPos((i-5)*startX+ balloonStartX);
                        balloon.setBalloonYPos(firstRow_startY_bottom);
                        balloon.setNumberBitmapXPos(0);
                        balloon.setNumberBitmapYPos(firstRow_numberStartY);
                        break;
                }
            }

            // Balloons are added in slot order 0 to 9, not in number order.
            balloons.add(balloon);
        }
        // The list is reused, so any caller holding getGeneratedFixedBalloons() sees the new
        // balloons; it is held while swapped, as the game thread draws from it.
        synchronized (generatedFixedBalloons) {
            generatedFixedBalloons.clear();
            generatedFixedBalloons.addAll(balloons);
        }
    }

    /**
     * Always returns the same list object; its contents change only inside the synchronized block
     * of generateFixedBalloons.
     */
    public static List<Balloon> getGeneratedFixedBalloons(){
        return generatedFixedBalloons;
    }

    /**
     * The array itself is returned, so changes by a caller are seen by every other caller.
     */
    public static Drawable[] getAllPaintsDrawables() {
        return allPaintsDrawables;
    }

    public static int[] getAllPaintsColors() {
        return allPaintsColors;
    }

    public static void turnOnMusic(Context context){
        // Only writes the flag; it does not start any playback itself.
        new AppSharedPrefs(context).setBoolean(AppSharedPrefs.CAN_PLAY_MUSIC,true);
    }
    public static void turnOffMusic(Context context){
        new AppSharedPrefs(context).setBoolean(AppSharedPrefs.CAN_PLAY_MUSIC,false);
    }

    public static boolean canPlayMusic(Context context){
        // Defaults to true, so music counts as on until turnOffMusic has been called.
        return new AppSharedPrefs(context).getBoolean(AppSharedPrefs.CAN_PLAY_MUSIC,true);
    }

    /**
     * Live list, null before initDictionary.
     */
    public static List<FlashCard> getNumbersFlashCards() {
        return numbersFlashCards;
    }

    public static List<Category> getAllCategories() {
        return allCategories;
    }
}
