/*
 * Checks AppUtil's string rules, its bookmark record and ScrollList's folding directly, calling
 * Emu.start only where record stores or the list need the app running.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RulesTest {

	@Test
	public void decodeExpandsPairsSpacingOnlyBetweenNeighbours() {
		// pairTable is indexed by two alphabet characters as first times alphabet length plus
		// second: (0,0) is 0, (0,1) is 1 and (1,2) is length+2.
		String b = AppConfig.pairAlphabet;
		AppConfig.pairTable = new String[b.length() * b.length()];
		AppConfig.pairTable[0] = "Ngày";
		AppConfig.pairTable[1] = "xưa";
		AppConfig.pairTable[b.length() + 2] = "có";
		// Two neighbouring pair codes decode with a space between them, while punctuation such as
		// ", " and the brackets comes through unchanged with nothing added.
		String code = "" + b.charAt(0) + b.charAt(0) + b.charAt(0) + b.charAt(1) + ", " + b.charAt(1) + b.charAt(2) + "(" + b.charAt(0) + b.charAt(0) + ").\n";
		assertEquals("Ngày xưa, có(Ngày).\n", AppUtil.decode(code));
	}

	@Test
	public void splitKeepsOnlyWhatFollowsEachDelimiterUpToTheLimit() {
		// Text before the first delimiter is dropped, slots past the last field are null, and
		// limit caps the array size; with no delimiter every slot is null, and null input gives
		// null.
		assertArrayEquals(new String[]{"a", "", "b", null}, AppUtil.split("x|a||b", "|", 4));
		assertArrayEquals(new String[]{"a", ""}, AppUtil.split("|a||b", "|", 2));
		assertArrayEquals(new String[]{null, null}, AppUtil.split("ab", "|", 2));
		assertNull(AppUtil.split(null, "|", 2));
	}

	@Test
	public void bookmarkRecordHoldsTheMenuIdAndTheChapter() throws Exception {
		Emu.start();
		// With no record loadHistory gives ""; each replaceHistory overwrites the last, and
		// loadHistory returns the part after '#' and puts the number before it in historyMenuId.
		assertEquals("", AppUtil.loadHistory());
		AppUtil.replaceHistory("11#0.txt");
		AppUtil.replaceHistory("7#1.txt2");
		assertEquals("1.txt2", AppUtil.loadHistory());
		assertEquals(7, AppConfig.historyMenuId);
	}

	@Test
	public void groupsFoldTheirWholeSubtree() throws Exception {
		Emu.start();
		final String[] chosen = {null};
		// onChoose is overridden to catch the key of a leaf opened with keyFire.
		ScrollList list = new ScrollList(1) {
			public void onChoose(String key) {
				chosen[0] = key;
			}
		};
		list.setBounds(0, 0, 100, 200);
		// A group's label gains a leading '*'; a bracketed run after a group holds its children,
		// and only top-level entries 0, 1 and 5 start visible.
		list.parseItems("#0.a|w#1|A#(1.a|x#2|B#(2.a|y))#3|C#(3.a|z)#");
		assertEquals("*A", list.fieldAt(1, 1));
		assertEquals("2", list.fieldAt(4, 2));
		assertEquals("2", list.fieldAt(4, 4));
		assertEquals("truetruefalsefalsefalsetruefalse", visible(list));
		list.cursor = 0;
		list.handleKey(KeyCodes.keyFire);
		assertEquals("0.a", chosen[0]);
		chosen[0] = null;
		list.cursor = 1;
		// Opening A shows its leaf and group B but keeps B's child hidden; opening B shows that
		// child too.
		list.handleKey(KeyCodes.keyFire);
		assertEquals("truetruetruetruefalsetruefalse", visible(list));
		list.cursor = 3;
		list.handleKey(KeyCodes.keyFire);
		assertEquals("truetruetruetruetruetruefalse", visible(list));
		// Closing A hides its whole subtree, even the child of the still-open B, and choosing a
		// group never calls onChoose.
		list.cursor = 1;
		list.handleKey(KeyCodes.keyFire);
		assertEquals("truetruefalsefalsefalsetruefalse", visible(list));
		assertNull(chosen[0]);
		list.cursor = 5;
		list.handleKey(KeyCodes.keyFire);
		list.handleKey(KeyCodes.keyDown);
		list.handleKey(KeyCodes.keyFire);
		assertEquals("3.a", chosen[0]);
		// keyDown from the last entry wraps the cursor to 0.
		list.handleKey(KeyCodes.keyDown);
		assertEquals(0, list.cursor);
	}

	private static String visible(ScrollList list) {
		String s = "";
		for (int i = 0; i < list.entryCount(); i++) {
			s += list.fieldAt(i, 3);
		}
		return s;
	}
}
