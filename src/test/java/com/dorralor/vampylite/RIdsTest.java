/*
 * Checks resource ids against the R.java that the aapt build step writes under target/aapt/gen, so
 * that file must exist before these tests run. aaptIds() parses it with regular expressions into a
 * sorted map of type/name to id. One test compares every entry with the checked-in R class, read
 * by reflection. The other scans the main Java sources for R.string, R.drawable and R.raw
 * references and requires each one in aapt's output.
 */
package com.dorralor.vampylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * The checked-in R.java is the source of truth: the ids aapt gives the resources in res/ (pinned by
 * values/public.xml) must equal it, and every resource the code names must exist.
 */
public class RIdsTest
{
	/** type/name -> id of every resource aapt built (its R.java, written by the build). */
	private static Map<String, Integer> aaptIds() throws Exception
	{
		String src = Files.readString(Paths.get("target/aapt/gen/com/dorralor/vampylite/R.java"));
		Map<String, Integer> ids = new TreeMap<>();
		// Each nested class runs to its first closing brace: they hold only int fields.
		Matcher c = Pattern.compile("class (\\w+) \\{([^}]*)\\}").matcher(src);
		while (c.find())
		{
			Matcher f = Pattern.compile("int (\\w+)\\s*=\\s*0x([0-9a-fA-F]+);").matcher(c.group(2));
			while (f.find())
				ids.put(c.group(1) + "/" + f.group(1), Integer.parseUnsignedInt(f.group(2), 16));
		}
		return ids;
	}

	@Test
	public void aaptIdsEqualCheckedInR() throws Exception
	{
		Map<String, Integer> aapt = aaptIds();
		// More than three entries guards against a parse that finds nothing, which would pass the
		// comparison below without checking anything.
		assertTrue(aapt.size() > 3);
		Map<String, String> diff = new TreeMap<>();
		for (Map.Entry<String, Integer> e : aapt.entrySet())
		{
			Integer r = checkedIn(e.getKey());
			if (!e.getValue().equals(r))
				diff.put(e.getKey(), "aapt " + Integer.toHexString(e.getValue()) + ", R "
						+ (r == null ? "none" : Integer.toHexString(r)));
		}
		// Comparing with an empty map makes a failure list every mismatch at once, with both hex
		// ids.
		assertEquals(new TreeMap<String, String>(), diff);
	}

	private static Integer checkedIn(String key) throws Exception
	{
		// tn[0] names the nested class and tn[1] the field; null means the checked-in R lacks the
		// entry.
		String[] tn = key.split("/");
		for (Class<?> k : R.class.getDeclaredClasses())
			if (k.getSimpleName().equals(tn[0]))
				for (Field f : k.getDeclaredFields())
					if (f.getName().equals(tn[1]))
						return f.getInt(null);
		return null;
	}

	@Test
	public void everyResourceTheCodeNamesExists() throws Exception
	{
		Map<String, Integer> aapt = aaptIds();
		Set<String> missing = new TreeSet<>();
		// The lookahead skips references such as R.string.class, which name a class rather than a
		// resource.
		Pattern ref = Pattern.compile("R\\.(string|drawable|raw)\\.(?!class\\b)(\\w+)");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java")))
		{
			for (Path p : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java")
					&& !x.endsWith("R.java"))::iterator)
			{
				Matcher m = ref.matcher(Files.readString(p));
				while (m.find())
					if (!aapt.containsKey(m.group(1) + "/" + m.group(2)))
						missing.add(m.group(1) + "/" + m.group(2));
			}
		}
		assertEquals(new TreeSet<String>(), missing);
	}
}
