/*
 * Connects the game to the Swarm service: it builds local leaderboard and achievement tables,
 * initializes Swarm with a login listener, and on login fetches the server's leaderboard list and
 * achievement map. Leaderboards are addressed by LEADERBOARDS enum ordinal in two places at once,
 * the server list and the local mLeaderboardMap, so both must follow enum order. Each fetched user
 * score updates a cached high score and then pushes locally stored results up. Score, level and
 * squish uploads queue database row keys that the submit callbacks later mark as uploaded.
 * Achievements unlock tier by tier by comparing game counters with each tier's trigger, and every
 * Swarm call reports back through a callback field, not a return value.
 */
package com.velderex.manvsmosquito.entity;

import com.velderex.manvsmosquito.ManVsMosquito;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.SwarmLeaderboardScore;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves one host activity; its fields start empty and are filled asynchronously by
 * the callback fields declared below.
 */
public class SwarmManager {
	/**
	 * <p>
	 * Achievements object for all in-game Achievements.
	 * </p>
	 */
	private Achievements inGameAchievements;

	/**
	 * Host activity; supplies the UI thread, the network and free-build checks, the score
	 * database, file persistence and the game counters used for uploads and unlocks.
	 */
	private ManVsMosquito mBase;
	/**
	 * Achievement tiers in ascending trigger order, filled by createAchievements; each refresh
	 * method walks its whole list, so every tier the value reaches is unlocked again on every
	 * call.
	 */
	protected ArrayList<GameAchievement> mMosquitoesInARowMap = new ArrayList<GameAchievement>();
	protected ArrayList<GameAchievement> mBugsInALevelMap = new ArrayList<GameAchievement>();
	protected ArrayList<GameAchievement> mBugsCollectedMap = new ArrayList<GameAchievement>();
	protected ArrayList<GameAchievement> mMosquitoesSquishedMap = new ArrayList<GameAchievement>();
	/**
	 * Cached high score per leaderboard, indexed by LEADERBOARDS ordinal; createLeaderboards adds
	 * entries in enum order, and both the score callbacks and the threshold checks in
	 * submitScoreToLeaderboard rely on that match.
	 */
	protected ArrayList<GameLeaderboard> mLeaderboardMap = new ArrayList<GameLeaderboard>();
	/**
	 * Server leaderboards as returned by Swarm, also read by LEADERBOARDS ordinal, so the server
	 * must return them in enum order; while null, refreshes and submissions do nothing.
	 */
	private List<SwarmLeaderboard> mLeaderboardList;
	/**
	 * Server achievements keyed by the achievement ID constants below; while null, every
	 * achievement refresh does nothing.
	 */
	private Map<Integer, SwarmAchievement> mAchievementList;
	/**
	 * Keys of local score rows sent for upload but not yet confirmed, one list each for the score,
	 * level and squish boards; each confirmation removes the last key in its list, so the lists
	 * behave as stacks.
	 */
	public ArrayList<String> mLeaderboardKeyListScore = new ArrayList<String>();
	public ArrayList<String> mLeaderboardKeyListLevel = new ArrayList<String>();
	public ArrayList<String> mLeaderboardKeyListClicks = new ArrayList<String>();
	/**
	 * Whether a completed login should open the dashboard: true after a user-requested login,
	 * false after the silent one.
	 */
	private boolean mShowDashboard;
	
//LEADERBOARDS BEGIN
	private final int HIGH_SCORE = 1936;
	/**
	 * Swarm leaderboard IDs, handed to GameLeaderboard in createLeaderboards in the same order as
	 * the LEADERBOARDS enum.
	 */
	private final int HIGH_LEVEL = 1938;
	private final int HIGH_SQUISH = 1940;
	private final int HIGH_TOTAL_BUGS_GAME = 1942;
	private final int HIGH_TOTAL_BUGS_LIFETIME = 1944;
	private final int HIGH_TOTAL_MOSQUITOES_GAME = 1946;
	private final int HIGH_TOTAL_MOSQUITOES_LIFETIME = 1948;
	private final int HIGH_BONUSES_TRIGGERED = 1950;
	private final int HIGH_BONUSES_TRIGGERED_LIFETIME = 1952;

	/**
	 * <p>
	 * LeaderboardKeys Enum list.
	 * </p>
	 */
	public static enum LEADERBOARDS {
		/**
		 * Ordinals index mLeaderboardList and mLeaderboardMap, so reordering or inserting
		 * constants shifts every lookup; LEADER_BOARD_MAX is a count sentinel (ordinal 9) with no
		 * board of its own and no case in any switch.
		 */
		HIGH_SCORE_ID, 
		HIGH_LEVEL_ID, 
		HIGH_SQUISH_ID, 
		HIGH_TOTAL_BUGS_GAME_ID, 
		HIGH_TOTAL_BUGS_LIFETIME_ID, 
		HIGH_TOTAL_MOSQUITOES_GAME_ID, 
		HIGH_TOTAL_MOSQUITOES_LIFETIME_ID, 
		HIGH_BONUSES_TRIGGERED_ID, 
		HIGH_BONUSES_TRIGGERED_LIFETIME_ID, 
		LEADER_BOARD_MAX;
	}

//ACHIEVEMENTS BEGIN
	// Mosquitoes in a row
	private final int IN_A_ROW_5 = 3540;
	/**
	 * Swarm achievement IDs; createAchievements pairs each with its trigger count, and the refresh
	 * methods use them as keys into mAchievementList.
	 */
	private final int IN_A_ROW_25 = 3542;
	private final int IN_A_ROW_50 = 3544;
	private final int IN_A_ROW_75 = 3546;
	private final int IN_A_ROW_100 = 3548;
	private final int IN_A_ROW_150 = 3550;
	private final int IN_A_ROW_200 = 3552;
	private final int IN_A_ROW_500 = 3554;
	private final int IN_A_ROW_1000 = 3556;

	// Bugs in a level
	private final int BUG_IN_A_ROW_4 = 3558;
	private final int BUG_IN_A_ROW_8 = 3560;

	// Bugs collected
	private final int BUGS_COLLECTED_5 = 3564;
	/**
	 * The IDs need not rise with the tiers; tier order comes only from the trigger values given in
	 * createAchievements.
	 */
	private final int BUGS_COLLECTED_25 = 3562;
	private final int BUGS_COLLECTED_50 = 3566;
	private final int BUGS_COLLECTED_100 = 3568;
	private final int BUGS_COLLECTED_250 = 3570;
	private final int BUGS_COLLECTED_500 = 3572;
	private final int BUGS_COLLECTED_1000 = 3574;

	// Mosquitos squished
	private final int MOSQUITOES_SQUISHED_100 = 3666;
	private final int MOSQUITOES_SQUISHED_1K = 3576;
	private final int MOSQUITOES_SQUISHED_100K = 3578;
	private final int MOSQUITOES_SQUISHED_1_MILLION = 3580;

	/**
	 * <p>
	 * AchievementKeys Enum List.
	 * </p>
	 */
	public static enum ACHIEVEMENTS {
		// Mosquitoes in a row
		IN_A_ROW_5_ID, 
		IN_A_ROW_25_ID, 
		IN_A_ROW_50_ID, 
		IN_A_ROW_75_ID, 
		IN_A_ROW_100_ID, 
		IN_A_ROW_150_ID, 
		IN_A_ROW_200_ID, 
		IN_A_ROW_500_ID, 
		IN_A_ROW_1000_ID, 
		// Bugs in a level
		BUG_IN_ONE_4_ID, 
		BUG_IN_ONE_8_ID, 
		// Bugs collected
		BUGS_COLLECTED_5_ID, 
		BUGS_COLLECTED_25_ID, 
		BUGS_COLLECTED_50_ID, 
		BUGS_COLLECTED_100_ID, 
		BUGS_COLLECTED_250_ID, 
		BUGS_COLLECTED_500_ID, 
		BUGS_COLLECTED_1000_ID, 
		//Mosquitoes Squished
		MOSQUITOES_SQUISHED_100_ID, 
		MOSQUITOES_SQUISHED_1K_ID, 
		MOSQUITOES_SQUISHED_100K_ID, 
		MOSQUITOES_SQUISHED_1_MILLION_ID
	}

	/**
	 * <p>
	 * SwarmManager constructor
	 * </p>
	 * 
	 * @param internalHandler
	 *            The base activity.
	 */
	public SwarmManager(ManVsMosquito internalHandler) {
		mBase = internalHandler;
		// Starts in silent mode, so a login finishing before login() is ever called does not open
		// the dashboard.
		setShowDashboard(false);
		
		// Holds the achievements earned in game.
		inGameAchievements = new Achievements();
	}

	/*
	 * <p>Achievements object for all in-game Achievements.</p>
	 * 
	 * @return Returns achievements for use with other classes.
	 */
	public Achievements getInGameAchievements() {
		return inGameAchievements;
	}

	public void initialize() {
		// Both local tables are filled before Swarm.init, so callbacks from a login that follows
		// find mLeaderboardMap and the tier lists populated; the score callbacks index
		// mLeaderboardMap directly.
		createLeaderboards();
		createAchievements();
		
		// Swarm app id and app key
		Swarm.init(mBase, 0, "YOUR_SWARM_APP_KEY",
				mySwarmLoginListener);
	}

	/**
	 * Opens Swarm's own dashboard; within this class it is called from the posted login work or
	 * from userLoggedIn.
	 */
	public void launchDashboard() {
		Swarm.showDashboard();
	}

	/**
	 * <p>
	 * Attempt to log this user in on startup.
	 * </p>
	 */
	public void silentLogin() {
		setShowDashboard(false); // This is the silent login
		// Posted to the UI thread like login(); initialization happens only when Swarm.isEnabled()
		// is true, otherwise nothing starts and only login() can bring the user in.
		mBase.runOnUiThread(new Runnable() {
			public void run() {
				if (Swarm.isEnabled()) {
					initialize();
				}
			}
		});
	}

	/**
	 * <p>
	 * Execute atomic call to log user in if allowed by user.
	 * </p>
	 */
	public void login() {
		// Set before the posted work so that userLoggedIn, which fires later, opens the dashboard.
		setShowDashboard(true);
		// Without a network nothing is posted, but the flag above is already true and stays so for
		// any later login callback.
		if (mBase.isNetworkAvailable()) {
			mBase.runOnUiThread(new Runnable() {
				public void run() {
					/*
					 * Check to see if we've been initialized
					 */
					if (Swarm.isInitialized() == false) {
						/*
						 * If we haven't been initialized yet, call
						 * Swarm.init()
						 */
						initialize();
					} else {
						// Initialized already...
						if (Swarm.isLoggedIn()) {
							// If we're initialized, and have a user logged in,
							// we can
							// launch the dashboard directly.
							launchDashboard();
						} else if (Swarm.isEnabled()) {
							// If we're enabled, we can show a login prompt
							Swarm.showLogin();
						} else {
							// Otherwise show the dashboard.
							launchDashboard();
						}
					}
				}
			});
		}
	}

	/**
	 * <p>
	 * Log out current user on the device. Currently does nothing.
	 * </p>
	 */
	public void logout() {
	}

	/**
	 * <p>
	 * Current status of wheter a logged-in state exists. Good to determine ux
	 * for either setting up space or providing login hooks.
	 * </p>
	 * 
	 * @return Boolean result indicating the presence of a logged-in state.
	 */
	public boolean isLoggedIn() {
		// Asks Swarm directly; no local state is consulted.
		return Swarm.isLoggedIn();
	}

	/**
	 * <p>
	 * SwarmLoginListener implementation to handle successful and unsuccessful
	 * login events.
	 * </p>
	 */
	private SwarmLoginListener mySwarmLoginListener = new SwarmLoginListener() {
		// Start and cancel are ignored, so a canceled login leaves showDashboard as the last
		// caller set it.
		public void loginStarted() {
		}

		public void loginCanceled() {
		}

		// Runs after a successful login from either path; the two fetches start here, and their
		// callbacks drive the leaderboard refresh and upload and the achievement sync.
		public void userLoggedIn(SwarmActiveUser user) {
			getLeaderboards();
			getAchievements();
			if (getShowDashboard()) {
				launchDashboard();
			}
			// Marks the saved game data as globally scored and writes it out at once so the flag
			// is kept on disk.
			mBase.mGameData.setGlobalScoring(1); // We are globally scoring
			mBase.mFileUtil.persist(mBase.mGameData);
		}

		public void userLoggedOut() {
			// DO NOTHING
		}
	};
	
	/**  
	 * <p>Requests the current leaderboards list.</p>
	 */
	public void getLeaderboards() {
		// Asynchronous; the result arrives in callbackLBList.
		SwarmLeaderboard.getLeaderboardsList(callbackLBList);
	}

  /**
   * Receives the server leaderboard list; a null list leaves the previous list in place and starts
   * no refresh.
   */
  SwarmLeaderboard.GotLeaderboardsListCB callbackLBList = new SwarmLeaderboard.GotLeaderboardsListCB() {
		/*
     * <p>Obtain the list of leaderboards from current active user profile.</p>
     */
    public void gotList(List<SwarmLeaderboard> list) {
        if (list != null) {
            mLeaderboardList = list;
            // Only from here can refreshes run, since refreshLeaderboardRecord does nothing while
            // the list is null.
            refreshLocalLeaderboard();
        }
    }
  };
    
	/**  
	 * <p>Requests the current achievements map.</p>
	 */
	public void getAchievements() {
		// Asynchronous; the result arrives in callbackAchieveList.
		SwarmAchievement.getAchievementsMap(callbackAchieveList);
	}

  /**
   * Receives the achievement map; on null nothing changes and no sync happens.
   */
  SwarmAchievement.GotAchievementsMapCB callbackAchieveList = new SwarmAchievement.GotAchievementsMapCB() {
		/*
     * <p>Obtain the map of achievements from current active user profile.</p>
     */
		@Override
    public void gotMap(Map<Integer, SwarmAchievement> list) {
        if (list != null) {
            mAchievementList = list;
            // Unlocks every reachable tier straight away against the freshly loaded map.
            syncAchievementsWithLocalDatabase();
        }
    }
  };
    
  /**
   * <p>Refresh every leaderboard record.</p>
   */
  public void refreshLocalLeaderboard() {
  	// Walks ordinals 0 through 8, stopping before the LEADER_BOARD_MAX sentinel, so each real
  	// board is requested once per call.
  	int index = 0;
  	int maxIndex = LEADERBOARDS.LEADER_BOARD_MAX.ordinal();
  	
  	for (index = 0; index < maxIndex; index++) {
  		// values() maps each ordinal back to its constant for the switch in
  		// refreshLeaderboardRecord.
  		refreshLeaderboardRecord(LEADERBOARDS.values()[index]);
  	}
  }

  /**
   * Requests the logged-in user's score on one server board and routes it to the callback for that
   * board.
   */
  public void refreshLeaderboardRecord(LEADERBOARDS inLeaderboardKey) {
  	SwarmLeaderboard lb;
  	
	  if (mLeaderboardList != null) {
	  	// Picked by position: the server list must hold a board at this ordinal, since List.get
	  	// throws IndexOutOfBoundsException past the end; submitScoreToLeaderboard checks the size
	  	// but this method does not.
	  	lb = mLeaderboardList.get(inLeaderboardKey.ordinal());
	  	switch(inLeaderboardKey) {  			
	  		case HIGH_SCORE_ID:
	  			// Each score callback caches the value and then uploads local data, so uploads for
	  			// a board always follow a fresh read of its server score.
	  			lb.getScoreForUser(Swarm.user, callbackGotHighScore);
	  			break;
	  			
	  		case HIGH_LEVEL_ID:
	  			lb.getScoreForUser(Swarm.user, callbackGotHighLevel);
	  			break;
	  			
	  		case HIGH_SQUISH_ID:
	  			lb.getScoreForUser(Swarm.user, callbackGotHighSquish);
	  			break;
	  			
	  		case HIGH_BONUSES_TRIGGERED_ID:
	  			// The six totals and bonus boards are skipped in the free build, so there only
	  			// score, level and squish are read and uploaded.
	  			if (!mBase.isFree()) {
	  				lb.getScoreForUser(Swarm.user, callbackGotBonusGame);
	  			}
	  			break;
	  			
	  		case HIGH_BONUSES_TRIGGERED_LIFETIME_ID:
	  			if (!mBase.isFree()) {
	  				lb.getScoreForUser(Swarm.user, callbackGotBonusLifetime);
	  			}
	  			break;
	  			
	  		case HIGH_TOTAL_BUGS_GAME_ID:
	  			if (!mBase.isFree()) {
	  				lb.getScoreForUser(Swarm.user, callbackGotBugGame);
	  			}
	  			break;
	  			
	  		case HIGH_TOTAL_BUGS_LIFETIME_ID:
	  			if (!mBase.isFree()) {
	  				lb.getScoreForUser(Swarm.user, callbackGotBugLifetime);
	  			}
	  			break;
	  	
	  		case HIGH_TOTAL_MOSQUITOES_GAME_ID:
	  			if (!mBase.isFree()) {
	  				lb.getScoreForUser(Swarm.user, callbackGotMosquitoGame);
	  			}
	  			break;
	
	  		case HIGH_TOTAL_MOSQUITOES_LIFETIME_ID:
	  			if (!mBase.isFree()) {
	  				lb.getScoreForUser(Swarm.user, callbackGotMosquitoLifetime);
	  			}
	  			break;
	  	}
	  }
  }
  
	/**
	 * <p>
	 * Submit scores into a leaderboard.
	 * </p>
	 * 
	 * @param LeaderboardKey
	 *            key to the leaderboard id list.
	 * @param score
	 *            value to place as the current score.
	 */
  public void submitScoreToLeaderboard(LEADERBOARDS LeaderboardKey, int score) {
    // Guards against an unloaded list and positions past its end; submissions made before the list
    // arrives are dropped, not queued.
    if ((mLeaderboardList != null) && (LeaderboardKey.ordinal() < mLeaderboardList.size())) {
      switch(LeaderboardKey) {  			
  			case HIGH_SCORE_ID:
  				// Score, level and squish go up without comparing to the cached high; their
  				// callbacks confirm queued database rows instead.
  				mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitScore);
  				break;
  				
  			case HIGH_LEVEL_ID:
  				mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitLevel);
  				break;
  				
  			case HIGH_SQUISH_ID:
  				mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitSquish);
  				break;
  				
  			case HIGH_BONUSES_TRIGGERED_ID:
  				if (!mBase.isFree()) {
  					// In every non-free totals case the game data is written before the
  					// comparison, whether or not a submit follows.
  					mBase.mFileUtil.persist(mBase.mGameData);
  	  	  	// Only values strictly above the cached high are sent: with 40 cached, 35 and 40 are
  	  	  	// dropped and 41 goes up; an empty mLeaderboardMap blocks every totals submission.
  	  	  	if ((mLeaderboardMap.size() > 0) && (score > mLeaderboardMap.get(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_ID.ordinal()).getHighScore())) {
    					mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitBonusGame);
  	  	  } 
  				}
  				break;
  				
			case HIGH_BONUSES_TRIGGERED_LIFETIME_ID:
				if(!mBase.isFree()) {
					mBase.mFileUtil.persist(mBase.mGameData);
					if ((mLeaderboardMap.size() > 0) && (score > mLeaderboardMap.get(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_LIFETIME_ID.ordinal()).getHighScore())) {
    	     mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitBonusLifetime);
        }
				}
        break;
  				
			case HIGH_TOTAL_BUGS_GAME_ID:
				if (!mBase.isFree()) {
					mBase.mFileUtil.persist(mBase.mGameData);
  	  	  if ((mLeaderboardMap.size() > 0) && (score > mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_BUGS_GAME_ID.ordinal()).getHighScore())) {
    			  mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitBugGame);
            }
				}
  			break;
  				
			case HIGH_TOTAL_BUGS_LIFETIME_ID:
				if(!mBase.isFree()) {
					mBase.mFileUtil.persist(mBase.mGameData);
					if ((mLeaderboardMap.size() > 0) && (score > mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_BUGS_LIFETIME_ID.ordinal()).getHighScore())) {
  	     	  mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitBugLifetime);
    	    }
				}
  			break;
  	
			case HIGH_TOTAL_MOSQUITOES_GAME_ID:
				if (!mBase.isFree()) {
					mBase.mFileUtil.persist(mBase.mGameData);
  	    	if ((mLeaderboardMap.size() > 0) && (score > mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_GAME_ID.ordinal()).getHighScore())) {
    				mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitMosquitoGame);
    	    }
				}
  			break;
  				
			case HIGH_TOTAL_MOSQUITOES_LIFETIME_ID:
  			if(!mBase.isFree()) {
  				mBase.mFileUtil.persist(mBase.mGameData);
    	    if ((mLeaderboardMap.size() > 0) && (score > mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_LIFETIME_ID.ordinal()).getHighScore())) {
    	      mLeaderboardList.get(LeaderboardKey.ordinal()).submitScore(score, null, callbackSubmitMosquitoLifetime);
        	}
  			}
  			break;
   		}
    }
  }

  /**
   * Confirms a score upload by taking the newest queued key, not one matched to the submitted
   * score: with keys [a, b] queued, the first confirmation marks b and leaves [a].
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitScore = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
  		/**
  		 * <p>
  		 * A call was made back to Swarm to indicate a score had been
  		 * successfuly submitted. Now mark the local record as uploaded.
  		 * </p>
  		 */
  		int index = mLeaderboardKeyListScore.size();
  		String scoreKey;

  		// A confirmation with nothing queued is ignored.
  		if (index > 0) {
  			scoreKey = mLeaderboardKeyListScore.get(index - 1);
  			
  			// A zero-length key is neither marked nor removed, so it stays queued and the next
  			// confirmation sees it again unless newer keys were added after it.
  			if (scoreKey.length() > 0) {
    			mBase.mMyScoreDB.markAsUploaded(scoreKey);
    			mLeaderboardKeyListScore.remove(index - 1);
  			}
  		}
    }
  };

  /**
   * Same newest-first confirmation as callbackSubmitScore, applied to the level queue.
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitLevel = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
  	  /**
  	   * A call was made back to Swarm to indicate a score had been
  	   * successfuly submitted. Now mark the local record as uploaded.
  	   */
  	  
  	  int index = mLeaderboardKeyListLevel.size();
  	  String scoreKey;

  	  if (index > 0) {
  	    
  	  	scoreKey = mLeaderboardKeyListLevel.get(index - 1);
  	  
  	  	if (scoreKey.length() > 0) {
    			mBase.mMyScoreDB.markAsUploaded(scoreKey);
    			mLeaderboardKeyListLevel.remove(index - 1);
  	  	}
  	  }
    }
  };

  /**
   * Same confirmation for the squish queue, which is fed from the clicks column of the score
   * database.
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitSquish = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
 		  /**
  	   * A call was made back to Swarm to indicate a score had been
  	   * successfuly submitted. Now mark the local record as uploaded.
  	   */
    	
    	int index = mLeaderboardKeyListClicks.size();
		  String scoreKey;

 			if (index >= 1) {
 	  		    
 			  scoreKey = mLeaderboardKeyListClicks.get(index - 1);
 	    
 			  if (scoreKey.length() > 0) {
 				  mBase.mMyScoreDB.markAsUploaded(scoreKey);
 				  mLeaderboardKeyListClicks.remove(index -1);
 			  }
 			}			
    }
  };

  /**
   * After an accepted upload the submitted value becomes the cached high, so the next submission
   * must exceed it: once 41 is accepted, 41 is dropped and 42 goes up.
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitBugGame = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
      /**
       * A call was made back to Swarm to indicate a score had been
       * successfuly submitted. Update the local record.
       */
      	mBase.mFileUtil.persist(mBase.mGameData);
      	mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_BUGS_GAME_ID.ordinal()).setHighScore(score);
    }
  };

  /**
   * Same as callbackSubmitBugGame, for the lifetime bugs board.
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitBugLifetime = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
    	/**
    	 * A call was made back to Swarm to indicate a score had been
    	 * successfuly submitted. Update the local record.
    	 */
    	mBase.mFileUtil.persist(mBase.mGameData);
    	mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_BUGS_LIFETIME_ID.ordinal()).setHighScore(score);
    }
  };

  /**
   * Same as callbackSubmitBugGame, for the single-game mosquitoes board.
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitMosquitoGame = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
    	/**
    	 * A call was made back to Swarm to indicate a score had been
    	 * successfuly submitted. Update the local record.
    	 */
    	mBase.mFileUtil.persist(mBase.mGameData);
    	mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_GAME_ID.ordinal()).setHighScore(score);
    }
  };

  /**
   * Same as callbackSubmitBugGame, for the lifetime mosquitoes board.
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitMosquitoLifetime = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
    	/**
    	 * <p>
    	 * A call was made back to Swarm to indicate a score had been
    	 * successfuly submitted. Update the local record.
    	 * </p>
    	 */
    	mBase.mFileUtil.persist(mBase.mGameData);
    	mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_LIFETIME_ID.ordinal()).setHighScore(score);
    }
  };

  /**
   * Same as callbackSubmitBugGame, for the single-game bonuses board.
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitBonusGame = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
    	/**
    	 * <p>
    	 * A call was made back to Swarm to indicate a score had been
    	 * successfuly submitted. Update the local record.
    	 * </p>
    	 */
    	mBase.mFileUtil.persist(mBase.mGameData);
    	mLeaderboardMap.get(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_ID.ordinal()).setHighScore(score);
    }
  };

  /**
   * Same as callbackSubmitBugGame, for the lifetime bonuses board.
   */
  SwarmLeaderboard.SubmitScoreCB callbackSubmitBonusLifetime = new SwarmLeaderboard.SubmitScoreCB() {
    public void scoreSubmitted(int score) {
      /**
       * <p>
       * A call was made back to Swarm to indicate a score had been
       * successfuly submitted. Update the local record.
       * </p>
       */
    	mBase.mFileUtil.persist(mBase.mGameData);
    	mLeaderboardMap.get(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_LIFETIME_ID.ordinal()).setHighScore(score);
    }
  };

  /**
   * Caches the user's server score, cast to int, or 0 when Swarm returns no score, then uploads
   * local results for the same board.
   */
  SwarmLeaderboard.GotScoreCB callbackGotHighScore = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_SCORE_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_SCORE_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_SCORE_ID);
    }
  };

  /**
   * Same read-then-upload pattern for the level board.
   */
  SwarmLeaderboard.GotScoreCB callbackGotHighLevel = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_LEVEL_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_LEVEL_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_LEVEL_ID);
    }
  };
  
  /**
   * Same read-then-upload pattern for the squish board.
   */
  SwarmLeaderboard.GotScoreCB callbackGotHighSquish = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_SQUISH_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_SQUISH_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_SQUISH_ID);
    }
  };

  /**
   * For totals boards the cached value is the threshold in submitScoreToLeaderboard, so with no
   * server entry (null, cached 0) any positive local total is sent.
   */
  SwarmLeaderboard.GotScoreCB callbackGotBugLifetime = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_BUGS_LIFETIME_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_BUGS_LIFETIME_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_TOTAL_BUGS_LIFETIME_ID);
    }
  };
  
  /**
   * Same pattern for the single-game bugs board.
   */
  SwarmLeaderboard.GotScoreCB callbackGotBugGame = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_BUGS_GAME_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_BUGS_GAME_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_TOTAL_BUGS_GAME_ID);
    }
  };

  /**
   * Same pattern for the lifetime bonuses board.
   */
  SwarmLeaderboard.GotScoreCB callbackGotBonusLifetime = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_LIFETIME_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_LIFETIME_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_LIFETIME_ID);
    }
  };

  /**
   * Same pattern for the single-game bonuses board.
   */
  SwarmLeaderboard.GotScoreCB callbackGotBonusGame = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_ID);
    }
  };

  /**
   * Same pattern for the lifetime mosquitoes board.
   */
  SwarmLeaderboard.GotScoreCB callbackGotMosquitoLifetime = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_LIFETIME_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_LIFETIME_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_LIFETIME_ID);
    }
  };

  /**
   * Same pattern for the single-game mosquitoes board.
   */
  SwarmLeaderboard.GotScoreCB callbackGotMosquitoGame = new SwarmLeaderboard.GotScoreCB() {
    public void gotScore(SwarmLeaderboardScore score) {
    	if (score != null) {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_GAME_ID.ordinal()).setHighScore((int)score.score);
    	} else {
    		mLeaderboardMap.get(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_GAME_ID.ordinal()).setHighScore(0);
    	}
    	syncLeaderboardWithLocalDatabase(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_GAME_ID);
    }
  };

	/**
	 * <p>
	 * Refreshes the state of Mosquitoes in a row achievements.
	 * </p>
	 * 
	 * @param inStreak
	 *            current value of the achievement.
	 */
	public void refreshMosquitoesInARowAchievement(int inStreak) {
		// Does nothing in the free build or before the achievement map arrives. Example: a streak
		// of 60 meets triggers 5, 25 and 50, so those three IDs are looked up and unlocked, while
		// 75 and above are left locked.
		int index = 0;
		int maxItems = mMosquitoesInARowMap.size();
		int inARowAchievementID = -1;
		SwarmAchievement ach;
	
		if (!mBase.isFree() && (mAchievementList != null)) {
			for (index = 0; index < maxItems; index++) {
				if (inStreak >= mMosquitoesInARowMap.get(index).getTrigger()) {
					inARowAchievementID = mMosquitoesInARowMap.get(index).getAchievementID();
					// Negative IDs are skipped; only this refresh method checks for them.
					if (inARowAchievementID >= 0) {
						ach = mAchievementList.get(inARowAchievementID);
						// IDs missing from the server map are skipped without error.
						if (ach != null) {
							ach.unlock();
						}
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Refreshes the state of Bugs in a level achievements.
	 * </p>
	 * 
	 * @param inStreak
	 *            current value of the achievement.
	 */
	public void refreshBugsInALevelAchievement(int inStreak) {
		// Same tier walk over the two bugs-in-a-level tiers: 8 unlocks both, 5 only the first.
		// syncAchievementsWithLocalDatabase does not call it, so it runs only when the game calls
		// it.
		int index = 0;
		int maxItems = mBugsInALevelMap.size();
		int bugInARowAchievementID = 0;
		SwarmAchievement ach;
	
		if (!mBase.isFree() && (mAchievementList != null)) {
			for (index = 0; index < maxItems; index++) {
				if (inStreak >= mBugsInALevelMap.get(index).getTrigger()) {
					bugInARowAchievementID = mBugsInALevelMap.get(index).getAchievementID();
					ach = mAchievementList.get(bugInARowAchievementID);
					if (ach != null) {
						ach.unlock();
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Refreshes the state of Bugs collected achievements.
	 * </p>
	 * 
	 * @param inClicks
	 *            current value of the achievement.
	 */
	public void refreshBugsCollectedAchievement(int inClicks) {
		// Same tier walk over the bugs-collected tiers: 300 meets 5, 25, 50, 100 and 250.
		int index = 0;
		int maxItems = mBugsCollectedMap.size();
		int bugsCollectedAchievementID = 0;
		SwarmAchievement ach;
	
		if (!mBase.isFree() && (mAchievementList != null)) {
			for (index = 0; index < maxItems; index++) {
				if (inClicks >= mBugsCollectedMap.get(index).getTrigger()) {
					bugsCollectedAchievementID = mBugsCollectedMap
							.get(index).getAchievementID();
					ach = mAchievementList.get(bugsCollectedAchievementID);
					if (ach != null) {
						ach.unlock();
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Refreshes the state of Mosquitoes squished achievements.
	 * </p>
	 * 
	 * @param inClicks
	 *            current value of the achievement.
	 */
	public void refreshMosquitoesSquishedAchievement(int inClicks) {
		// Same tier walk over the squished tiers: a lifetime count of 150,000 unlocks the 100, 1K
		// and 100K tiers but not the million.
		int index = 0;
		int maxItems = mMosquitoesSquishedMap.size();
		int mosquitoesSquishedAchievementID = 0;
		SwarmAchievement ach;
	
		if (!mBase.isFree() && (mAchievementList != null)) {
			for (index = 0; index < maxItems; index++) {
				if (inClicks >= mMosquitoesSquishedMap.get(index).getTrigger()) {
					mosquitoesSquishedAchievementID = mMosquitoesSquishedMap.get(index).getAchievementID();
					ach = mAchievementList.get(mosquitoesSquishedAchievementID);
					if (ach != null) {
						ach.unlock();
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Create local database leaderboards. These reflect the list on the Swarm
	 * server.
	 * </p>
	 */
	private void createLeaderboards() {
		// Best Scores
		mLeaderboardMap.add(new GameLeaderboard(HIGH_SCORE, true));
		// Insertion order must match the LEADERBOARDS enum, since every entry is read back by
		// ordinal.
		mLeaderboardMap.add(new GameLeaderboard(HIGH_LEVEL, true));
		mLeaderboardMap.add(new GameLeaderboard(HIGH_SQUISH, true));

		// Totals and bonuses
		mLeaderboardMap.add(new GameLeaderboard(HIGH_TOTAL_BUGS_GAME, false));
		mLeaderboardMap.add(new GameLeaderboard(HIGH_TOTAL_BUGS_LIFETIME, false));
		mLeaderboardMap.add(new GameLeaderboard(HIGH_TOTAL_MOSQUITOES_GAME, false));
		mLeaderboardMap.add(new GameLeaderboard(HIGH_TOTAL_MOSQUITOES_LIFETIME, false));
		mLeaderboardMap.add(new GameLeaderboard(HIGH_BONUSES_TRIGGERED, false));

		mLeaderboardMap.add(new GameLeaderboard(HIGH_BONUSES_TRIGGERED_LIFETIME, false));
	}

	/**
	 * <p>
	 * Create local database achievements.
	 * </p>
	 */
	private void createAchievements() {
		// Mosquitos in a row
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_5, 5, 0, true));
		// Each tier is built from an achievement ID, a trigger count, 0 and a flag; the refresh
		// methods read only the ID and trigger, and each list is kept in ascending trigger order.
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_25, 25, 0, true));
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_50, 50, 0, true));
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_75, 75, 0, false));
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_100, 100, 0, false));
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_150, 150, 0, false));
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_200, 200, 0, false));
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_500, 500, 0, false));
		mMosquitoesInARowMap.add(new GameAchievement(IN_A_ROW_1000, 1000, 0, false));

		// Bugs in a level
		mBugsInALevelMap.add(new GameAchievement(BUG_IN_A_ROW_4, 4, 0, true));
		mBugsInALevelMap.add(new GameAchievement(BUG_IN_A_ROW_8, 8, 0, false));

		// Bugs collected
		mBugsCollectedMap.add(new GameAchievement(BUGS_COLLECTED_5, 5, 0, true));
		mBugsCollectedMap.add(new GameAchievement(BUGS_COLLECTED_25, 25, 0, true));
		mBugsCollectedMap.add(new GameAchievement(BUGS_COLLECTED_50, 50, 0, true));
		mBugsCollectedMap.add(new GameAchievement(BUGS_COLLECTED_100, 100, 0, false));
		mBugsCollectedMap.add(new GameAchievement(BUGS_COLLECTED_250, 250, 0, false));
		mBugsCollectedMap.add(new GameAchievement(BUGS_COLLECTED_500, 500, 0, false));
		mBugsCollectedMap.add(new GameAchievement(BUGS_COLLECTED_1000, 1000, 0, false));

		// Mosquitoes squished
		mMosquitoesSquishedMap.add(new GameAchievement(MOSQUITOES_SQUISHED_100, 100, 0, true));
		mMosquitoesSquishedMap.add(new GameAchievement(MOSQUITOES_SQUISHED_1K, 1000, 0, false));
		mMosquitoesSquishedMap.add(new GameAchievement(MOSQUITOES_SQUISHED_100K, 100000, 0, false));
		mMosquitoesSquishedMap.add(new GameAchievement(MOSQUITOES_SQUISHED_1_MILLION, 1000000, 0, false));
	}

	/**
	 * Uploads local results for one board after its server score has been cached; score, level and
	 * squish send the rows returned by getTopFiveAchievements for the matching column, while the
	 * totals boards send counters from the saved game data.
	 */
	private void syncLeaderboardWithLocalDatabase(LEADERBOARDS leaderboardKey) {
		Map<String,String> mapList = new HashMap<String, String>();
		Set<Map.Entry<String, String>> set;
		Iterator<Map.Entry<String, String>> i; 
	  Map.Entry<String, String> me;
	  String key;
	  String value;
	  
		switch (leaderboardKey) {
			case HIGH_SCORE_ID:
		      mapList = mBase.mMyScoreDB.getTopFiveAchievements(mBase.mMyScoreDB.KEY_SCORE);
		      set = mapList.entrySet();
		      i = set.iterator();
		      
		      while (i.hasNext()) { 
		          me = i.next(); 
		          key = me.getKey(); 
		          value = me.getValue();
		          // The key is queued first, so it is already on the list when the matching
		          // confirmation runs.
		          mLeaderboardKeyListScore.add(key);  
		          // Each returned row is sent without a cached-high check; Integer.parseInt throws
		          // NumberFormatException on a non-numeric value, which ends the loop.
		          submitScoreToLeaderboard(LEADERBOARDS.HIGH_SCORE_ID, Integer.parseInt(value));
		        }
				break;
		  
			case HIGH_LEVEL_ID:
		      mapList = mBase.mMyScoreDB.getTopFiveAchievements(mBase.mMyScoreDB.KEY_LEVEL);
		      set = mapList.entrySet();
		      i = set.iterator();
		      
		      while (i.hasNext()) { 
		          me = i.next(); 
		          key = me.getKey(); 
		          value = me.getValue();
		          mLeaderboardKeyListLevel.add(key);  
		          submitScoreToLeaderboard(LEADERBOARDS.HIGH_LEVEL_ID, Integer.parseInt(value));
		        }
				break;
			
			case HIGH_SQUISH_ID:
				mapList = mBase.mMyScoreDB.getTopFiveAchievements(mBase.mMyScoreDB.KEY_CLICKS);
				set = mapList.entrySet();
				i = set.iterator();
		      
				while (i.hasNext()) { 
					me = i.next(); 
					key = me.getKey(); 
					value = me.getValue();
					mLeaderboardKeyListClicks.add(key);  
					submitScoreToLeaderboard(LEADERBOARDS.HIGH_SQUISH_ID, Integer.parseInt(value));
		    }
				break;
			
			case HIGH_TOTAL_BUGS_GAME_ID:
				// Totals are sent only when positive, and submitScoreToLeaderboard additionally
				// requires them to beat the cached high.
				if(mBase.mGameData.getBugsSingleGame() > 0) {
					submitScoreToLeaderboard(LEADERBOARDS.HIGH_TOTAL_BUGS_GAME_ID, mBase.mGameData.getBugsSingleGame());
				}
				break;
	
			case HIGH_TOTAL_BUGS_LIFETIME_ID:
				if (mBase.mGameData.getBugsLifetime() > 0) {
				  submitScoreToLeaderboard(LEADERBOARDS.HIGH_TOTAL_BUGS_LIFETIME_ID, mBase.mGameData.getBugsLifetime());
				}
				break;
	
			case HIGH_TOTAL_MOSQUITOES_GAME_ID:
				if (mBase.mGameData.getMosquitoesSingleGame() > 0) {
					submitScoreToLeaderboard(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_GAME_ID, mBase.mGameData.getMosquitoesSingleGame());
				}
				break;
	
			case HIGH_TOTAL_MOSQUITOES_LIFETIME_ID:
				if (mBase.mGameData.getMosquitoesLifetime() > 0) {
					submitScoreToLeaderboard(LEADERBOARDS.HIGH_TOTAL_MOSQUITOES_LIFETIME_ID, mBase.mGameData.getMosquitoesLifetime());
				}
				break;
	
			case HIGH_BONUSES_TRIGGERED_ID:
				if (mBase.mGameData.getBonusSingleGame() > 0) {
					submitScoreToLeaderboard(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_ID, mBase.mGameData.getBonusSingleGame());
				}
				break;
	
			case HIGH_BONUSES_TRIGGERED_LIFETIME_ID:
				if (mBase.mGameData.getBonusLifetime() > 0) {
					submitScoreToLeaderboard(LEADERBOARDS.HIGH_BONUSES_TRIGGERED_LIFETIME_ID, mBase.mGameData.getBonusLifetime());
				}
				break;
		}
	}

	/**
	 * Checks three counter families against the loaded map: lifetime bugs for bugs-collected, max
	 * clicks for the in-a-row tiers and lifetime mosquitoes for squished tiers; bugs-in-a-level is
	 * not refreshed here.
	 */
	private void syncAchievementsWithLocalDatabase() {
		refreshBugsCollectedAchievement(mBase.mGameData.getBugsLifetime());
		refreshMosquitoesInARowAchievement(mBase.mGameData.getMaxClicks());
		refreshMosquitoesSquishedAchievement(mBase.mGameData.getMosquitoesLifetime());
	}

	public boolean getShowDashboard() {
		return mShowDashboard;
	}

	/**
	 * Read by userLoggedIn; set by the constructor, silentLogin and login.
	 */
	public void setShowDashboard(boolean showDashboard) {
		this.mShowDashboard = showDashboard;
	}
}
