// Stand-in for the Swarm SDK: a user, opaque to the game.
package com.swarmconnect;

public class SwarmUser {
}
