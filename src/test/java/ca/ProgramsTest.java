package ca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import metaMorphic.BaseLine;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each program run through its main, as a user starts it, on the factors and constraints that the
 * mains hold.
 */
class ProgramsTest {
	
	static final int[] PARAM = {6, 6, 5, 5, 5, 5, 5, 3, 4, 5};
	
	@TempDir
	Path dir;
	
	// The 16 constraints of the mains, written out: factor 1 = 4 needs factor 2 = 4; factor 1 = 1
	// rules out factor 2 = 3 or 4, and factor 2 = 2 when factor 0 is 0, 1 or 4.
	static boolean valid(int[] r){
		if(r[1] == 4 && r[2] != 4)
			return false;
		return !(r[1] == 1 && (r[2] == 3 || r[2] == 4 || (r[2] == 2 && (r[0] == 0 || r[0] == 1 || r[0] == 4))));
	}
	
	// Every pair of factor values that some valid test holds is in some row; the constraints
	// touch factors 0 to 2 only, so a valid test is sought over those.
	static void assertCoversEveryValidPair(List<int[]> rows){
		for(int a=0;a<PARAM.length;a++)
			for(int b=a+1;b<PARAM.length;b++)
				for(int va=0;va<PARAM[a];va++)
					for(int vb=0;vb<PARAM[b];vb++){
						boolean holdable = false;
						for(int t=0;t<6*6*5 && !holdable;t++){
							int[] r = {t/30, t/5%6, t%5, 0, 0, 0, 0, 0, 0, 0};
							r[a] = va;
							r[b] = vb;
							holdable = valid(r);
						}
						boolean covered = false;
						for(int[] r: rows)
							covered |= r[a] == va && r[b] == vb;
						assertEquals(holdable, covered, a+"="+va+", "+b+"="+vb);
					}
	}
	
	String[] args(String... more){
		List<String> result = new ArrayList<String>(List.of(dir + File.separator, "2"));
		result.addAll(Arrays.asList(more));
		return result.toArray(new String[0]);
	}
	
	List<int[]> rows(String run) throws IOException {
		List<int[]> result = new ArrayList<int[]>();
		for(String line: Files.readAllLines(dir.resolve("2").resolve(run + ".txt")))
			result.add(Arrays.stream(line.trim().split(" ")).mapToInt(Integer::parseInt).toArray());
		for(int[] r: result){
			assertEquals(PARAM.length, r.length);
			assertTrue(valid(r), Arrays.toString(r));
		}
		return result;
	}
	
	@Test
	void artConsWritesValidRowsHoldingEveryValidPair() throws IOException {
		Files.createDirectories(dir.resolve("2"));
		ART_Cons.main(args("1"));
		assertCoversEveryValidPair(rows("1"));
	}
	
	@Test
	void artConsMrWritesValidRowsHoldingEveryValidPairAndPrintsItsCounts() throws IOException {
		Files.createDirectories(dir.resolve("2"));
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try{
			ART_Cons_MR.main(args("1"));
		}finally{
			System.setOut(out);
		}
		assertCoversEveryValidPair(rows("1"));
		String[] words = printed.toString().trim().split(" ");
		assertEquals(5, words.length);
		int[] counts = Arrays.stream(words).skip(1).mapToInt(Integer::parseInt).toArray();
		assertEquals(counts[0], counts[1] + counts[2]);
		assertTrue(counts[3] >= counts[1]);
	}
	
	@Test
	void randomTestWritesExactlyItsCountOfValidRowsAndEndsWithoutItsFolder() throws IOException {
		Random_Test.main(args("1", "30"));
		assertFalse(Files.exists(dir.resolve("2")));
		Files.createDirectories(dir.resolve("2"));
		Random_Test.main(args("1", "30"));
		assertEquals(30, rows("1").size());
		Random_Test.main(args("2", "0"));
		assertEquals(0, rows("2").size());
	}
	
	@Test
	void baseLineWritesACoveringArrayThenEachFollowUpInOrder() throws IOException {
		Files.createDirectories(dir.resolve("2"));
		BaseLine.main(args("1"));
		List<int[]> rows = rows("1");
		// The six relations, as (source 7, 8, 9) to (follow-up 7, 8, 9); factors 0 to 6 stay.
		int[][][] relations = {
				{{0, 3, 0}, {1, 0, 0}}, {{0, 3, 0}, {0, 0, 4}}, {{1, 0, 0}, {0, 0, 4}},
				{{1, 0, 0}, {0, 3, 0}}, {{0, 0, 4}, {0, 3, 0}}, {{0, 0, 4}, {1, 0, 0}}};
		// The first k rows are the sources exactly when the rest are their follow-ups.
		for(int k=0;k<=rows.size();k++){
			List<int[]> follows = new ArrayList<int[]>();
			for(int[] source: rows.subList(0, k))
				for(int[][] mr: relations)
					if(Arrays.equals(Arrays.copyOfRange(source, 7, 10), mr[0])){
						int[] follow = source.clone();
						System.arraycopy(mr[1], 0, follow, 7, 3);
						follows.add(follow);
					}
			if(Arrays.deepEquals(follows.toArray(), rows.subList(k, rows.size()).toArray())){
				assertCoversEveryValidPair(rows.subList(0, k));
				return;
			}
		}
		throw new AssertionError("the rows are not sources followed by their follow-ups");
	}
}
