package jb.minecolab.particletrail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParticleTrailTest {
    private static final String ACTIVATED = "[alice] §aParticle trail activated!";
    private static final String CLEARED = "[alice] §eParticle trail cleared.";
    /**
     * Alice joins, starts sneaking and places a lightning rod, which the first test shows is what
     * starts a trail.
     */
    private static final String[] START = {"join alice", "sneak alice", "place alice LIGHTNING_ROD 0 64 0"};

    @TempDir
    File plugins;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Server server = new Server(new PrintStream(output, true));

    @BeforeEach
    void load() throws ReflectiveOperationException {
        server.load(plugins);
    }

    private List<String> run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString().lines().toList();
    }

    /** Replaces each old text in config.yml with the new one after it, then types /reloadtrail. */
    private List<String> configure(String... edits) throws IOException {
        Path config = plugins.toPath().resolve("ParticleTrail/config.yml");
        String text = Files.readString(config);
        for (int i = 0; i < edits.length; i += 2) {
            // Edits come in old/new pairs: an odd count throws ArrayIndexOutOfBoundsException, and
            // an old text missing from the file silently changes nothing.
            text = text.replace(edits[i], edits[i + 1]);
        }
        Files.writeString(config, text);
        return run("/reloadtrail");
    }

    @Test
    void sneakingWhilePlacingTheAnchorStartsATrailOrAnyBlockWithAnchorsOff() throws IOException {
        // Neither the rod placed before sneaking nor the stone placed while sneaking starts a
        // trail, as the silent move shows.
        run("join alice", "place alice LIGHTNING_ROD 5 64 5", "sneak alice", "place alice STONE 5 64 6");
        assertEquals(List.of(), run("move alice 1 64 0"));
        assertEquals(List.of("block 0 64 0 LIGHTNING_ROD", ACTIVATED, "particle FLAME 2.0 64.0 0.0"),
                run("place alice LIGHTNING_ROD 0 64 0", "move alice 2 64 0"));
        configure("use-anchor-block: true", "use-anchor-block: false");
        // With anchors off, bob, who never sneaked, gets a trail from plain stone.
        assertEquals(List.of("block 1 64 0 STONE", "[bob] §aParticle trail activated!"), run("join bob", "place bob STONE 1 64 0"));
    }

    @Test
    void recordsPointsAtTheIntervalFromTheNewestTrimsThePathAndRedrawsEverySecond() throws IOException {
        configure("max-particle-trail-length: 50", "max-particle-trail-length: 5", "particle-interval: 1", "particle-interval: 3");
        run(START);
        // 2 is too near 1; 7 makes the path 1-4-7 six blocks long, so 1 is dropped; 8 is too near 7.
        assertEquals(List.of("particle FLAME 1.0 64.0 0.0", "particle FLAME 4.0 64.0 0.0", "particle FLAME 7.0 64.0 0.0"),
                run("move alice 1 64 0", "move alice 2 64 0", "move alice 4 64 0", "move alice 7 64 0", "move alice 8 64 0"));
        // Each point prints one particle when it is recorded; every 20 ticks the kept points, now
        // without 1, are drawn again.
        List<String> kept = List.of("particle FLAME 4.0 64.0 0.0", "particle FLAME 7.0 64.0 0.0");
        assertEquals(kept, run("wait 20"));
        assertEquals(kept, run("wait 20"));
        // Entering the nether is a teleport, so 0 is not recorded; afterwards only nether point 1
        // is drawn and redrawn, and 4 and 7 no longer are.
        assertEquals(List.of("particle FLAME 1.0 64.0 0.0", "particle FLAME 1.0 64.0 0.0"),
                run("move alice 0 64 0 nether", "move alice 1 64 0 nether", "wait 20"));
    }

    @Test
    void clearTrailEndsAPlayersTrailAndRefusesTheConsole() {
        run(START);
        run("move alice 1 64 0");
        // Clearing removes the anchor and tells alice; the later wait and move print nothing.
        assertEquals(List.of("block 0 64 0 AIR", CLEARED), run("alice /cleartrail", "wait 40", "move alice 2 64 0"));
        assertEquals(List.of("[console] §cOnly players can use this command."), run("/cleartrail"));
    }

    @Test
    void reloadTrailRereadsTheConfig() throws IOException {
        run(START);
        assertEquals(List.of("particle FLAME 2.0 64.0 0.0"), run("move alice 2 64 0"));
        // Lower-case heart still gives HEART, and the next move uses it without a restart.
        assertEquals(List.of("[console] §aParticleTrail config reloaded."), configure("particle-type: FLAME", "particle-type: heart"));
        assertEquals(List.of("particle HEART 4.0 64.0 0.0"), run("move alice 4 64 0"));
    }

    @Test
    void unknownSettingsFallBack() throws IOException {
        // Unknown particle and block names fall back to FLAME and LIGHTNING_ROD, and a renamed
        // message key prints as the key itself.
        configure("particle-type: FLAME", "particle-type: sparkles", "anchor-block-type: LIGHTNING_ROD", "anchor-block-type: rod",
                "trail_activated:", "trail_started:");
        assertEquals(List.of("block 0 64 0 LIGHTNING_ROD", "[alice] trail_activated", "particle FLAME 1.0 64.0 0.0"),
                run("join alice", "sneak alice", "place alice LIGHTNING_ROD 0 64 0", "move alice 1 64 0"));
    }

    @Test
    void anchorsWithstandPlayersExplosionsFireAndPistonsWhileAnchorsAreOn() throws IOException {
        run(START);
        run("join bob", "place bob STONE 1 64 0");
        // Bob's stone at 1 64 0 is no anchor, so breaking it works while the rod refuses him.
        assertEquals(List.of("[bob] §cYou cannot break a trail anchor.", "cancelled", "block 1 64 0 AIR"),
                run("break bob 0 64 0", "break bob 1 64 0"));
        for (String explosion : new String[] {"explode", "blockexplode"}) {
            run("place bob STONE 1 64 0");
            // No cancelled line and only the stone set to AIR: the anchor is taken out of the
            // explosion's block list rather than the event being cancelled.
            assertEquals(List.of("block 1 64 0 AIR"), run(explosion + " 0 64 0 1 64 0"));
        }
        assertEquals(List.of("cancelled", "cancelled", "cancelled"), run("burn 0 64 0", "push 0 64 0 1 64 0", "pull 0 64 0"));
        assertEquals(List.of(), run("push 1 64 0", "pull 1 64 0"));
        configure("use-anchor-block: true", "use-anchor-block: false");
        // With anchors off, the pistons print nothing and each of the four destroying events sets
        // the rod's block to AIR.
        assertEquals(List.of("block 0 64 0 AIR", "block 0 64 0 AIR", "block 0 64 0 AIR", "block 0 64 0 AIR"),
                run("push 0 64 0", "pull 0 64 0", "explode 0 64 0", "burn 0 64 0", "break bob 0 64 0", "blockexplode 0 64 0"));
    }

    @Test
    void quittingEndsOnlyThatPlayersTrail() {
        run(START);
        run("join bob", "sneak bob", "place bob LIGHTNING_ROD 5 64 5", "move alice 1 64 0", "move bob 6 64 5");
        // Alice's quit removes her anchor and clears her trail, while the next redraw still draws
        // bob's point.
        assertEquals(List.of("block 0 64 0 AIR", CLEARED, "particle FLAME 6.0 64.0 5.0"), run("quit alice", "wait 20"));
    }
}
