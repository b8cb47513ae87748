/*
 * Plays the game's sound effects and screen sounds, with one Android MediaPlayer per sound held in
 * static fields so that every instance shares the same players. Each play method first checks the
 * stored sound setting. It then starts a player whose last run completed, rewinds and restarts a
 * player that exists, or creates and starts a new one. Per-instance flags record whether each
 * sound was started since its last completion, and completion listeners clear them. prepareCommon
 * builds most players ahead of time and clears all flags, callPause rewinds whatever is playing,
 * and callRelease frees every player so that later play calls build them again.
 */
package com.cyvitia.crossword.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.cyvitia.crossword.R;

/**
 * Instances hold only a Context, fourteen flags and a counter; the players themselves are static
 * and outlive any one instance.
 */
public class MusicHelper
{
    /**
     * Stored as given with no null check; every play method and prepareCommon read it to load raw
     * resources, and playClick also reads the audio service from it.
     */
    private Context mContext = null;

    /**
     * Only stores the context; no player is created until prepareCommon or the first play call for
     * a sound.
     */
    public MusicHelper(Context context)
    {
        mContext = context;
    }

    //region Static
    private static MediaPlayer mediaPlayerActivity0 = null;
    /**
     * Each static field stays null until a play method or prepareCommon creates its player, and
     * returns to null after callRelease, so any instance can reuse, rewind or free a player
     * another instance made.
     */
    private static MediaPlayer mediaPlayerActivity1 = null;
    private static MediaPlayer mediaPlayerActivity2 = null;
    private static MediaPlayer mediaPlayerActivity3 = null;
    private static MediaPlayer mediaPlayerActivity4 = null;
    /**
     * Built from game_start by playStart or prepareCommon.
     */
    private static MediaPlayer mediaPlayerStart = null;
    private static MediaPlayer mediaPlayerFinish = null;
    /**
     * Built from kayboard, by prepareCommon or by playKey on first use.
     */
    private static MediaPlayer mediaPlayerKey = null;

    /**
     * Coins and Level both load new_level into separate players, Disappear loads coin_spent and
     * Move loads bonus_v2.
     */
    private static MediaPlayer mediaPlayerDisappear = null;
    private static MediaPlayer mediaPlayerMove = null;
    private static MediaPlayer mediaPlayerCoins = null;
    private static MediaPlayer mediaPlayerLevel = null;
    /**
     * Built from the win resource by prepareCommon or by playHelpWin.
     */
    private static MediaPlayer mediaPlayerHelpWin = null;
    /**
     * Built from button_click_v2 by prepareCommon or by playClick.
     */
    private static MediaPlayer mediaPlayerClick = null;
    //endregion
    //region Bool
    // While false, the prepared player is started without rewinding; otherwise it is rewound or created first
    private boolean isStartPlaying = true;
    /**
     * All flags start true, so a fresh instance skips the direct-start branch until prepareCommon
     * clears its flags or a completion listener bound to it fires.
     */
    private boolean isFinishPlaying = true;
    private boolean isActivity0Playing = true;
    private boolean isActivity1Playing = true;
    private boolean isActivity2Playing = true;
    private boolean isActivity3Playing = true;
    private boolean isActivity4Playing = true;

    /**
     * The flags belong to the instance while the players are static, and a listener updates the
     * flags of the instance that attached it last. Another instance's flag for the same sound can
     * therefore stay true and send that instance down the rewind branch.
     */
    private boolean isClickPlaying = true;
    private boolean isCoinsPlaying = true;
    private boolean isMovePlaying = true;
    private boolean isDisappearPlaying = true;
    private boolean isKeyPlaying = true;
    private boolean isHelpWinPlaying = true;

    private boolean isLevelPlaying = true;
    //endregion

    private int finishCount = 0;

    /**
     * The direct-start branch runs when the flag is clear and the player exists, the rewind branch
     * when the player exists but the flag is set, and the create branch when the field is null. An
     * exception from seek or start is printed and the call ends without sound.
     */
    public void playStart()
    {
        ALog.print("playStart 1");
        // When the setting reads false the method does nothing, leaving both player and flag
        // untouched.
        if(SaveDataHelper.getSettingsSound(mContext)) {
            // A cleared flag means the listener saw the last run complete, and a completed
            // MediaPlayer plays again from the start on start(), so no seek is needed here.
            if ((!isStartPlaying) && (mediaPlayerStart != null)) {
                try {
                    mediaPlayerStart.start();
                    isStartPlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    if (mediaPlayerStart != null) {
                        // Rewinding first covers a player that is still playing, paused or not yet
                        // marked complete, so a repeated call restarts the sound instead of
                        // letting it run on.
                        mediaPlayerStart.seekTo(0);
                        mediaPlayerStart.start();
                        isStartPlaying = true;
                    } else {
                        if (mediaPlayerStart == null) {
                            // create returns null when the resource cannot be opened, which the
                            // checks below handle; a non-null result is already prepared.
                            mediaPlayerStart = MediaPlayer.create(mContext, R.raw.game_start);
                            if (mediaPlayerStart != null) {
                                mediaPlayerStart.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    // create has already prepared the player, so this prepare call
                                    // can throw IllegalStateException; the empty catch lets the
                                    // flow go on to start.
                                    mediaPlayerStart.prepare();
                                } catch (Exception ex) {}
                            }
                        }

                        if (mediaPlayerStart != null) {
                            // The listener is attached before start so that the very first
                            // completion already clears the flag.
                            mediaPlayerStart.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isStartPlaying = false;
                                }
                            });
                            mediaPlayerStart.start();
                            // Setting the flag after start means the next call rewinds, until
                            // completion clears the flag again.
                            isStartPlaying = true;
                        }

                    }
                } catch (Exception ex) {
                    // Reached when seek, start or listener setup throws; the field keeps whatever
                    // value it had, so a null player is retried on the next call.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same three branches as playStart for the big_win sound, plus a finishCount tally
     * that rises on the direct-start and create branches but not on the rewind branch.
     */
    public void playFinish()
    {
        ALog.print("playFinish 1");
        if(SaveDataHelper.getSettingsSound(mContext)) {
            // Logs the flag and player reference before branching, which shows which of the three
            // branches is about to run.
            ALog.print("playFinish 2 " + isFinishPlaying + " " + mediaPlayerFinish);
            if ((!isFinishPlaying) && (mediaPlayerFinish != null)) {
                ALog.print("playFinish 3");
                try {
                    // Counted before start, so the tally rises even if start then throws.
                    finishCount++;
                    mediaPlayerFinish.start();
                    isFinishPlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Logged after the try, so it appears whether start succeeded or not.
                ALog.print("playFinish 4");
            } else {
                try {
                    ALog.print("playFinish 5");
                    if (mediaPlayerFinish != null) {
                        ALog.print("playFinish 6");
                        // This branch rewinds and restarts without touching finishCount.
                        mediaPlayerFinish.seekTo(0);
                        mediaPlayerFinish.start();
                        isFinishPlaying = true;
                        ALog.print("playFinish 7");
                    } else {
                        ALog.print("playFinish 8");
                        if (mediaPlayerFinish == null) {
                            ALog.print("playFinish 9");
                            // A null from create skips to the final log line: nothing plays, the
                            // field stays null, and the next call tries to create again.
                            mediaPlayerFinish = MediaPlayer.create(mContext, R.raw.big_win);
                            if (mediaPlayerFinish != null) {
                                mediaPlayerFinish.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    mediaPlayerFinish.prepare();
                                } catch (Exception ex) {}
                            }
                        }

                        ALog.print("playFinish 10");
                        // The listener and the count step only run for a player that really
                        // exists.
                        if (mediaPlayerFinish != null) {
                            mediaPlayerFinish.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    // Resets the tally once it reaches 3 at a completion. Example:
                                    // three direct starts, each followed by completion, take the
                                    // count to 1, 2 and 3, and the third completion sets it back
                                    // to 0.
                                    if (finishCount >= 3)
                                        finishCount = 0;
                                    isFinishPlaying = false;
                                }
                            });
                            ALog.print("playFinish 11");
                            finishCount++;
                            mediaPlayerFinish.start();
                            // The flag is set after finishCount, so a completion can only reset
                            // the count after this start has been counted.
                            isFinishPlaying = true;
                        }
                        ALog.print("playFinish 12");
                    }

                } catch (Exception ex) {
                    // Any failure in the rewind or create branch lands here and logs its message
                    // before printing the stack trace.
                    ALog.print("playFinish 13 " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Index 0 plays awards_activity, 1 level_394, 2 top_times, 3 level_34 and 4 shop; any other
     * index does nothing. Each index runs the same three branches as playStart with its own player
     * and flag.
     */
    public void playActivity(int index)
    {
        // The index is logged before the sound setting check, so even calls made while sound is
        // off are logged.
        ALog.print("playActivity 1 " + index);
        if(SaveDataHelper.getSettingsSound(mContext)) {
            // The five index tests are separate ifs, but since index has a single value at most
            // one block runs. Example: index 2 skips blocks 0 and 1, runs the top_times block,
            // then skips 3 and 4.
            if (index == 0) {
                if ((!isActivity0Playing) && (mediaPlayerActivity0 != null)) {
                    try {
                        mediaPlayerActivity0.start();
                        isActivity0Playing = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        if (mediaPlayerActivity0 != null) {
                            mediaPlayerActivity0.seekTo(0);
                            // Restarts from the beginning even when the screen sound is still
                            // mid-play.
                            mediaPlayerActivity0.start();
                            isActivity0Playing = true;
                        } else {
                            // Here the player from create is used as returned, already prepared.
                            // If create returns null, the listener call below throws, the catch
                            // prints it, and the field stays null for the next try.
                            if (mediaPlayerActivity0 == null)
                                mediaPlayerActivity0 = MediaPlayer.create(mContext, R.raw.awards_activity);
                            mediaPlayerActivity0.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                // Clears only this instance's index 0 flag, so the next
                                // playActivity(0) starts the completed player in place.
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isActivity0Playing = false;
                                }
                            });
                            mediaPlayerActivity0.start();
                            isActivity0Playing = true;
                        }
                    } catch (Exception ex) {
                        // Catches seek, start and listener failures for index 0 alone; the later
                        // index blocks still run their own checks.
                        ex.printStackTrace();
                    }
                }
            }
            // level_394 is created only here and never in prepareCommon. After prepareCommon its
            // flag is false but the player is still null, so the direct-start test fails and the
            // first call falls through to creation.
            if (index == 1) {
                if ((!isActivity1Playing) && (mediaPlayerActivity1 != null)) {
                    try {
                        mediaPlayerActivity1.start();
                        isActivity1Playing = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        if (mediaPlayerActivity1 != null) {
                            mediaPlayerActivity1.seekTo(0);
                            mediaPlayerActivity1.start();
                            isActivity1Playing = true;
                        } else {
                            if (mediaPlayerActivity1 == null)
                                mediaPlayerActivity1 = MediaPlayer.create(mContext, R.raw.level_394);
                            mediaPlayerActivity1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isActivity1Playing = false;
                                }
                            });
                            mediaPlayerActivity1.start();
                            isActivity1Playing = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // top_times follows the same path as index 1: it is created on first use, then
            // restarted or started in place on later calls.
            if (index == 2) {
                if ((!isActivity2Playing) && (mediaPlayerActivity2 != null)) {
                    try {
                        mediaPlayerActivity2.start();
                        isActivity2Playing = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        if (mediaPlayerActivity2 != null) {
                            mediaPlayerActivity2.seekTo(0);
                            mediaPlayerActivity2.start();
                            isActivity2Playing = true;
                        } else {
                            if (mediaPlayerActivity2 == null)
                                mediaPlayerActivity2 = MediaPlayer.create(mContext, R.raw.top_times);
                            mediaPlayerActivity2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isActivity2Playing = false;
                                }
                            });
                            mediaPlayerActivity2.start();
                            isActivity2Playing = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // level_34 is also created by prepareCommon, so after that call the first
            // playActivity(3) normally takes the direct-start branch.
            if (index == 3) {
                if ((!isActivity3Playing) && (mediaPlayerActivity3 != null)) {
                    try {
                        mediaPlayerActivity3.start();
                        isActivity3Playing = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        if (mediaPlayerActivity3 != null) {
                            mediaPlayerActivity3.seekTo(0);
                            mediaPlayerActivity3.start();
                            isActivity3Playing = true;
                        } else {
                            if (mediaPlayerActivity3 == null)
                                mediaPlayerActivity3 = MediaPlayer.create(mContext, R.raw.level_34);
                            mediaPlayerActivity3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isActivity3Playing = false;
                                }
                            });
                            mediaPlayerActivity3.start();
                            isActivity3Playing = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // shop is created only on first use, like indices 1 and 2.
            if (index == 4) {
                if ((!isActivity4Playing) && (mediaPlayerActivity4 != null)) {
                    try {
                        mediaPlayerActivity4.start();
                        isActivity4Playing = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        if (mediaPlayerActivity4 != null) {
                            mediaPlayerActivity4.seekTo(0);
                            mediaPlayerActivity4.start();
                            isActivity4Playing = true;
                        } else {
                            if (mediaPlayerActivity4 == null)
                                mediaPlayerActivity4 = MediaPlayer.create(mContext, R.raw.shop);
                            mediaPlayerActivity4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isActivity4Playing = false;
                                }
                            });
                            mediaPlayerActivity4.start();
                            isActivity4Playing = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Plays button_click_v2 through the usual three branches.
     */
    public void playClick()
    {
        ALog.print("playClick 1 ");
        // The audio service and music volume are read before the sound setting is checked, so this
        // lookup runs on every call, even when sound is off.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int streamVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(SaveDataHelper.getSettingsSound(mContext))
        {
            // Rapid repeated clicks reach the rewind branch while the flag is set, so each click
            // restarts the clip from the beginning instead of queuing.
            if( (!isClickPlaying) && (mediaPlayerClick != null) ) {
                try {
                    mediaPlayerClick.start();
                    isClickPlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                try {
                    if (mediaPlayerClick != null) {
                        mediaPlayerClick.seekTo(0);
                        mediaPlayerClick.start();
                        isClickPlaying = true;
                    } else {
                        if(mediaPlayerClick == null) {
                            // On this branch the player is built lazily, for example after
                            // callRelease has set the field to null.
                            mediaPlayerClick = MediaPlayer.create(mContext, R.raw.button_click_v2);
                            if (mediaPlayerClick != null) {
                                mediaPlayerClick.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    mediaPlayerClick.prepare();
                                } catch (Exception ex) {}
                            }
                        }

                        if (mediaPlayerClick != null) {
                            mediaPlayerClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isClickPlaying = false;
                                }
                            });
                            mediaPlayerClick.start();
                            // From here on, the listener bound just above is what returns this
                            // sound to the direct-start branch.
                            isClickPlaying = true;
                        }

                    }
                } catch (Exception ex) {
                    // A failed click is printed and skipped, so the caller's button handling goes
                    // on without sound.
                    ex.printStackTrace();
                }
            }

        }
    }

    /**
     * Plays new_level through the Coins player, which is separate from the Level player that loads
     * the same resource, so both can sound at once and each keeps its own flag.
     */
    public void playCoins()
    {
        ALog.print("playCoins 1 ");
        if(SaveDataHelper.getSettingsSound(mContext))
        {
            if( (!isCoinsPlaying) && (mediaPlayerCoins != null) ) {
                try {
                    mediaPlayerCoins.start();
                    isCoinsPlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                try {
                    if (mediaPlayerCoins != null) {
                        mediaPlayerCoins.seekTo(0);
                        mediaPlayerCoins.start();
                        isCoinsPlaying = true;
                    } else {
                        if(mediaPlayerCoins == null) {
                            mediaPlayerCoins = MediaPlayer.create(mContext, R.raw.new_level);
                            // A null from create leaves both later steps skipped, so a missing
                            // resource means silence rather than an exception.
                            if (mediaPlayerCoins != null) {
                                mediaPlayerCoins.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    mediaPlayerCoins.prepare();
                                } catch (Exception ex) {}
                            }
                        }

                        // Re-attaching the listener here binds completion to this instance's
                        // isCoinsPlaying.
                        if (mediaPlayerCoins != null) {
                            mediaPlayerCoins.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isCoinsPlaying = false;
                                }
                            });
                            mediaPlayerCoins.start();
                            isCoinsPlaying = true;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Rewinding or restarting this player never affects the Coins player, even though both load
     * new_level.
     */
    public void playLevel()
    {
        ALog.print("playLevel 1 ");
        if(SaveDataHelper.getSettingsSound(mContext))
        {
            if( (!isLevelPlaying) && (mediaPlayerLevel != null) ) {
                try {
                    mediaPlayerLevel.start();
                    isLevelPlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                try {
                    if (mediaPlayerLevel != null) {
                        mediaPlayerLevel.seekTo(0);
                        mediaPlayerLevel.start();
                        isLevelPlaying = true;
                    } else {
                        if(mediaPlayerLevel == null) {
                            mediaPlayerLevel = MediaPlayer.create(mContext, R.raw.new_level);
                            if (mediaPlayerLevel != null) {
                                mediaPlayerLevel.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    mediaPlayerLevel.prepare();
                                } catch (Exception ex) {}

                            }
                        }

                        // Binds completion to isLevelPlaying of this instance, independent of the
                        // coins flag.
                        if (mediaPlayerLevel != null) {
                            mediaPlayerLevel.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isLevelPlaying = false;
                                }
                            });
                            mediaPlayerLevel.start();
                            isLevelPlaying = true;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays bonus_v2 through the Move player using the direct-start, rewind or create branches.
     */
    public void playMove()
    {
        ALog.print("playMove 1 ");
        if(SaveDataHelper.getSettingsSound(mContext))
        {
            if( (!isMovePlaying) && (mediaPlayerMove != null) ) {
                try {
                    mediaPlayerMove.start();
                    isMovePlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                try {
                    // A Move player created by prepareCommon but started by another instance lands
                    // here, because this instance's flag may still be set.
                    if (mediaPlayerMove != null) {
                        mediaPlayerMove.seekTo(0);
                        mediaPlayerMove.start();
                        isMovePlaying = true;
                    } else {
                        if(mediaPlayerMove == null) {
                            mediaPlayerMove = MediaPlayer.create(mContext, R.raw.bonus_v2);
                            if (mediaPlayerMove != null) {
                                mediaPlayerMove.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    mediaPlayerMove.prepare();
                                } catch (Exception ex) {}
                            }
                        }

                        // Both the listener and start need the non-null player, so one check
                        // guards them together.
                        if (mediaPlayerMove != null) {
                            mediaPlayerMove.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isMovePlaying = false;
                                }
                            });
                            mediaPlayerMove.start();
                            isMovePlaying = true;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays coin_spent through the Disappear player, following the same three branches as the
     * other effects.
     */
    public void playCoinDisapperar()
    {
        ALog.print("playCoinDisapperar 1 ");
        if(SaveDataHelper.getSettingsSound(mContext))
        {
            if( (!isDisappearPlaying) && (mediaPlayerDisappear != null) ) {
                try {
                    mediaPlayerDisappear.start();
                    isDisappearPlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                try {
                    // Restarting from zero keeps back-to-back coin removals from overlapping
                    // within one player.
                    if (mediaPlayerDisappear != null) {
                        mediaPlayerDisappear.seekTo(0);
                        mediaPlayerDisappear.start();
                        isDisappearPlaying = true;
                    } else {
                        if(mediaPlayerDisappear == null) {
                            mediaPlayerDisappear = MediaPlayer.create(mContext, R.raw.coin_spent);
                            if (mediaPlayerDisappear != null) {
                                mediaPlayerDisappear.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    mediaPlayerDisappear.prepare();
                                } catch (Exception ex) {}
                            }
                        }

                        // Once this listener fires, the next call starts the completed player in
                        // place.
                        if (mediaPlayerDisappear != null) {
                            mediaPlayerDisappear.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isDisappearPlaying = false;
                                }
                            });
                            mediaPlayerDisappear.start();
                            isDisappearPlaying = true;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears all fourteen flags. For eleven sounds it creates the player if its field is null and
     * always re-attaches a completion listener bound to this instance; activity players 1, 2 and 4
     * are left for playActivity to build. Calling this before the play methods lets each first
     * call take the direct-start branch.
     */
    public void prepareCommon() {
        // Bools
        isStartPlaying = false;
        // With every flag false, each play method picks its first branch whenever its player
        // exists.
        isFinishPlaying = false;
        isActivity0Playing = false;
        isActivity1Playing = false;
        isActivity2Playing = false;
        isActivity3Playing = false;
        isActivity4Playing = false;
        isClickPlaying = false;
        isCoinsPlaying = false;
        isLevelPlaying = false;
        isMovePlaying = false;
        isDisappearPlaying = false;
        isKeyPlaying = false;
        isHelpWinPlaying = false;

        // Prepare
        if (mediaPlayerHelpWin == null) {
            // Existing players are kept and only null fields get a new player, so repeated calls
            // reuse the same players.
            mediaPlayerHelpWin = MediaPlayer.create(mContext, R.raw.win);
            if (mediaPlayerHelpWin != null) {
                mediaPlayerHelpWin.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // create hands back a prepared player, so prepareAsync can throw
                    // IllegalStateException here; the empty catch lets the remaining sounds still
                    // be set up.
                    mediaPlayerHelpWin.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        // Runs even when the player already existed, replacing its listener so that completion now
        // clears this instance's flag.
        if (mediaPlayerHelpWin != null) {
            mediaPlayerHelpWin.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isHelpWinPlaying = false;
                }
            });
        }

        // The same pattern of create if null, set the music stream, prepareAsync and bind a
        // listener repeats for each sound below.
        if (mediaPlayerStart == null) {
            mediaPlayerStart = MediaPlayer.create(mContext, R.raw.game_start);
            if (mediaPlayerStart != null) {
                mediaPlayerStart.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerStart.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        // Rebinding here means a playStart from an older instance no longer clears that instance's
        // flag.
        if (mediaPlayerStart != null) {
            mediaPlayerStart.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isStartPlaying = false;
                }
            });
        }

        if (mediaPlayerClick == null) {
            mediaPlayerClick = MediaPlayer.create(mContext, R.raw.button_click_v2);
            if (mediaPlayerClick != null) {
                mediaPlayerClick.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerClick.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        // After this, a completed click clears isClickPlaying of this instance only.
        if (mediaPlayerClick != null) {
            mediaPlayerClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isClickPlaying = false;
                }
            });
        }

        if (mediaPlayerCoins == null) {
            // Coins and Level each get their own player for new_level, so the resource is opened
            // twice.
            mediaPlayerCoins = MediaPlayer.create(mContext, R.raw.new_level);
            if (mediaPlayerCoins != null) {
                mediaPlayerCoins.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerCoins.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        if (mediaPlayerCoins != null) {
            mediaPlayerCoins.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isCoinsPlaying = false;
                }
            });
        }

        // Created independently of the Coins player above; a null from one create does not affect
        // the other.
        if (mediaPlayerLevel == null) {
            mediaPlayerLevel = MediaPlayer.create(mContext, R.raw.new_level);
            if (mediaPlayerLevel != null) {
                mediaPlayerLevel.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerLevel.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        if (mediaPlayerLevel != null) {
            mediaPlayerLevel.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isLevelPlaying = false;
                }
            });
        }

        // bonus_v2 for the Move sound, kept across calls once created.
        if (mediaPlayerMove == null) {
            mediaPlayerMove = MediaPlayer.create(mContext, R.raw.bonus_v2);
            if (mediaPlayerMove != null) {
                mediaPlayerMove.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerMove.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        if (mediaPlayerMove != null) {
            mediaPlayerMove.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isMovePlaying = false;
                }
            });
        }

        if (mediaPlayerDisappear == null) {
            mediaPlayerDisappear = MediaPlayer.create(mContext, R.raw.coin_spent);
            if (mediaPlayerDisappear != null) {
                mediaPlayerDisappear.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerDisappear.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        if (mediaPlayerDisappear != null) {
            mediaPlayerDisappear.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isDisappearPlaying = false;
                }
            });
        }

        // The kayboard player is set up here so that the first playKey after this can start at
        // once.
        if (mediaPlayerKey == null) {
            mediaPlayerKey = MediaPlayer.create(mContext, R.raw.kayboard);
            if (mediaPlayerKey != null) {
                mediaPlayerKey.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerKey.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        if (mediaPlayerKey != null) {
            mediaPlayerKey.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isKeyPlaying = false;
                }
            });
        }

        // Of the activity players, only index 3 (level_34) and index 0 (awards_activity) are
        // prepared here.
        if (mediaPlayerActivity3 == null) {
            mediaPlayerActivity3 = MediaPlayer.create(mContext, R.raw.level_34);
            if (mediaPlayerActivity3 != null) {
                mediaPlayerActivity3.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerActivity3.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        if (mediaPlayerActivity3 != null) {
            mediaPlayerActivity3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isActivity3Playing = false;
                }
            });
        }

        // awards_activity, the index 0 screen sound, is prepared after index 3; the order has no
        // effect since each block checks only its own field.
        if (mediaPlayerActivity0 == null) {
            mediaPlayerActivity0 = MediaPlayer.create(mContext, R.raw.awards_activity);
            if (mediaPlayerActivity0 != null) {
                mediaPlayerActivity0.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerActivity0.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        if (mediaPlayerActivity0 != null) {
            mediaPlayerActivity0.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    isActivity0Playing = false;
                }
            });
        }

        // big_win is set up last; finishCount itself is not reset here.
        if (mediaPlayerFinish == null) {
            mediaPlayerFinish = MediaPlayer.create(mContext, R.raw.big_win);
            if (mediaPlayerFinish != null) {
                mediaPlayerFinish.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayerFinish.prepareAsync();
                } catch (Exception ex) {}
            }
        }
        // Repeats the finishCount reset used in playFinish, so the tally behaves the same
        // whichever method attached the listener.
        if (mediaPlayerFinish != null) {
            mediaPlayerFinish.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mPlayer) {
                    if (finishCount >= 3)
                        finishCount = 0;
                    isFinishPlaying = false;
                }
            });
        }

    }

    /**
     * Plays the win sound through the same three branches; unlike most play methods it writes no
     * log line.
     */
    public void playHelpWin() {
        if(SaveDataHelper.getSettingsSound(mContext)) {
            // After prepareCommon the player usually exists and the flag is false, so the first
            // help win starts directly.
            if( (!isHelpWinPlaying) && (mediaPlayerHelpWin != null) ) {
                try {
                    mediaPlayerHelpWin.start();
                    isHelpWinPlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                try {
                    // Taken when the flag is still set from an earlier start that has not
                    // completed, or when the player was built by another instance.
                    if (mediaPlayerHelpWin != null) {
                        mediaPlayerHelpWin.seekTo(0);
                        mediaPlayerHelpWin.start();
                        isHelpWinPlaying = true;
                    } else {
                        if(mediaPlayerHelpWin == null) {
                            mediaPlayerHelpWin = MediaPlayer.create(mContext, R.raw.win);
                            if (mediaPlayerHelpWin != null) {
                                mediaPlayerHelpWin.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    mediaPlayerHelpWin.prepare();
                                } catch (Exception ex) {}
                            }
                        }

                        // The listener is set before start, so the flag is cleared when this run
                        // completes.
                        if (mediaPlayerHelpWin != null) {
                            mediaPlayerHelpWin.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isHelpWinPlaying = false;
                                }
                            });
                            mediaPlayerHelpWin.start();
                            // While this stays true, a second help win within the clip's length
                            // rewinds and restarts it.
                            isHelpWinPlaying = true;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays kayboard for key presses with the same three branches; fast typing keeps the flag set,
     * so each press rewinds and restarts the clip.
     */
    public void playKey() {
        if(SaveDataHelper.getSettingsSound(mContext)) {
            if( (!isKeyPlaying) && (mediaPlayerKey != null) ) {
                try {
                    mediaPlayerKey.start();
                    isKeyPlaying = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                try {
                    // Rewind and restart give each keystroke a fresh click even while the last one
                    // is still sounding.
                    if (mediaPlayerKey != null) {
                        mediaPlayerKey.seekTo(0);
                        mediaPlayerKey.start();
                        isKeyPlaying = true;
                    } else {
                        if(mediaPlayerKey == null) {
                            mediaPlayerKey = MediaPlayer.create(mContext, R.raw.kayboard);
                            if (mediaPlayerKey != null) {
                                mediaPlayerKey.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    mediaPlayerKey.prepare();
                                } catch (Exception ex) {}
                            }
                        }

                        // A null player here means create failed; the method then ends silently
                        // and tries again on the next key.
                        if (mediaPlayerKey != null) {
                            mediaPlayerKey.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mPlayer) {
                                    isKeyPlaying = false;
                                }
                            });
                            mediaPlayerKey.start();
                            isKeyPlaying = true;
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops, releases and nulls every static player, so the next play or prepare call rebuilds
     * them; the flags are left as they are.
     */
    public void callRelease() {
        // One try wraps every step: if stop or release throws for one player, the players after it
        // in this order are neither released nor nulled.
        try {
            if(mediaPlayerActivity0 != null) {
                mediaPlayerActivity0.stop();
                mediaPlayerActivity0.release();
                // Setting the field to null after release is what sends later play calls into the
                // create branch.
                mediaPlayerActivity0 = null;
            }
            if(mediaPlayerActivity1 != null) {
                mediaPlayerActivity1.stop();
                mediaPlayerActivity1.release();
                mediaPlayerActivity1 = null;
            }
            if(mediaPlayerActivity2 != null) {
                mediaPlayerActivity2.stop();
                mediaPlayerActivity2.release();
                mediaPlayerActivity2 = null;
            }
            if(mediaPlayerActivity3 != null) {
                mediaPlayerActivity3.stop();
                mediaPlayerActivity3.release();
                mediaPlayerActivity3 = null;
            }
            if(mediaPlayerActivity4 != null) {
                mediaPlayerActivity4.stop();
                mediaPlayerActivity4.release();
                mediaPlayerActivity4 = null;
            }
            // The Finish player is released like the rest; finishCount keeps its value for the
            // next player built.
            if(mediaPlayerFinish != null) {
                mediaPlayerFinish.stop();
                mediaPlayerFinish.release();
                mediaPlayerFinish = null;
            }
            if(mediaPlayerStart != null) {
                mediaPlayerStart.stop();
                mediaPlayerStart.release();
                mediaPlayerStart = null;
            }
            if(mediaPlayerKey != null) {
                mediaPlayerKey.stop();
                mediaPlayerKey.release();
                mediaPlayerKey = null;
            }

            if(mediaPlayerDisappear != null) {
                mediaPlayerDisappear.stop();
                mediaPlayerDisappear.release();
                mediaPlayerDisappear = null;
            }
            if(mediaPlayerMove != null) {
                mediaPlayerMove.stop();
                mediaPlayerMove.release();
                mediaPlayerMove = null;
            }
            if(mediaPlayerCoins != null) {
                mediaPlayerCoins.stop();
                mediaPlayerCoins.release();
                mediaPlayerCoins = null;
            }
            if(mediaPlayerLevel != null) {
                mediaPlayerLevel.stop();
                mediaPlayerLevel.release();
                mediaPlayerLevel = null;
            }
            // HelpWin is freed last; a later playHelpWin or prepareCommon creates it anew.
            if(mediaPlayerHelpWin != null) {
                mediaPlayerHelpWin.stop();
                mediaPlayerHelpWin.release();
                mediaPlayerHelpWin = null;
            }
        }catch (Exception ex) {}
    }

    /**
     * Pauses and rewinds only players that report isPlaying; idle, paused or completed players are
     * left alone, and null fields are skipped.
     */
    public void callPause() {
        try {
            if(mediaPlayerActivity0 != null)
                if(mediaPlayerActivity0.isPlaying()) {
                    mediaPlayerActivity0.pause();
                    // The flag is still set from the last start, so the next play call takes the
                    // rewind branch and plays the sound from its beginning.
                    mediaPlayerActivity0.seekTo(0);
                }
            if(mediaPlayerActivity1 != null)
                if(mediaPlayerActivity1.isPlaying()) {
                    mediaPlayerActivity1.pause();
                    mediaPlayerActivity1.seekTo(0);
                }
            if(mediaPlayerActivity2 != null)
                if(mediaPlayerActivity2.isPlaying()) {
                    mediaPlayerActivity2.pause();
                    mediaPlayerActivity2.seekTo(0);
                }
            if(mediaPlayerActivity3 != null)
                if(mediaPlayerActivity3.isPlaying()) {
                    mediaPlayerActivity3.pause();
                    mediaPlayerActivity3.seekTo(0);
                }
            if(mediaPlayerActivity4 != null)
                if(mediaPlayerActivity4.isPlaying()) {
                    mediaPlayerActivity4.pause();
                    mediaPlayerActivity4.seekTo(0);
                }
            // The Finish player is paused and rewound without changing finishCount, since no
            // completion fires.
            if(mediaPlayerFinish != null)
                if(mediaPlayerFinish.isPlaying()) {
                    mediaPlayerFinish.pause();
                    mediaPlayerFinish.seekTo(0);
                }
            if(mediaPlayerStart != null)
                if(mediaPlayerStart.isPlaying()) {
                    mediaPlayerStart.pause();
                    mediaPlayerStart.seekTo(0);
                }
            if(mediaPlayerKey != null)
                if(mediaPlayerKey.isPlaying()) {
                    mediaPlayerKey.pause();
                    mediaPlayerKey.seekTo(0);
                }

            if(mediaPlayerDisappear != null)
                if(mediaPlayerDisappear.isPlaying()) {
                    mediaPlayerDisappear.pause();
                    mediaPlayerDisappear.seekTo(0);
                }
            if(mediaPlayerMove != null)
                if(mediaPlayerMove.isPlaying()) {
                    mediaPlayerMove.pause();
                    mediaPlayerMove.seekTo(0);
                }
            if(mediaPlayerCoins != null)
                if(mediaPlayerCoins.isPlaying()) {
                    mediaPlayerCoins.pause();
                    mediaPlayerCoins.seekTo(0);
                }
            if(mediaPlayerLevel != null)
                if(mediaPlayerLevel.isPlaying()) {
                    mediaPlayerLevel.pause();
                    mediaPlayerLevel.seekTo(0);
                }
            // HelpWin is checked last; a single exception anywhere in this method skips the
            // players still to be checked.
            if(mediaPlayerHelpWin != null)
                if(mediaPlayerHelpWin.isPlaying()) {
                    mediaPlayerHelpWin.pause();
                    mediaPlayerHelpWin.seekTo(0);
                }

        }catch (Exception ex) {}
    }
}
