// Stand-in for the Swarm SDK: the signed-in user (here always the local guest), opaque to the game.
package com.swarmconnect;

public class SwarmActiveUser extends SwarmUser {
}
