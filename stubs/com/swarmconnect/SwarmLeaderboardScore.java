// Stand-in for the Swarm SDK: one leaderboard score; the game reads only the score field.
package com.swarmconnect;

public class SwarmLeaderboardScore {
	public float score;
}
