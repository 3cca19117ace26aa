/*
 * Writes XML to a temporary directory, runs the converter's main on it, and checks the
 * tab-separated table and the study file written beside it. The fixture holds three packages: one
 * has two runs, one has no run, and two of them share a study. This covers run joining, the
 * per-run download paths, cutting long attribute values, and one study line per study. It also
 * checks that each of two joined roots gives its own header and rows, and that a bad command line
 * writes no file.
 */
package brasalor.bioIO.SRAtools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParseSRAXml2TableTest {

    /**
     * 150 characters, so longer than the 100 characters that the converter keeps.
     */
    private static final String LONG_VALUE = "x".repeat(150);

    /**
     * One root of three packages: SRX1 with two runs, SRX2 with no RUN, SRX3 with one run in the
     * same study as SRX1.
     */
    private static final String ROOT = "<EXPERIMENT_PACKAGE_SET>\n"
            + experimentPackage("SRX100001", "SRP000001", "<RUN accession=\"SRR100001\" published=\"2020-01-01\">"
                    + "<SRAFiles><SRAFile url=\"https://reads.example/SRR100001\"/></SRAFiles></RUN>"
                    + "<RUN accession=\"SRR100002\" published=\"2021-01-01\"/>")
            + experimentPackage("SRX100002", "SRP000002", "")
            + experimentPackage("SRX100003", "SRP000001", "<RUN accession=\"SRR100003\" published=\"2022-01-01\"/>")
            + "</EXPERIMENT_PACKAGE_SET>\n";

    /**
     * Only the accession, the study and the runs vary between packages. The sample carries three
     * attributes, but the expected row has only tissue and note, so the "INSDC status" attribute
     * is expected to be left out.
     */
    private static String experimentPackage(String accession, String studyID, String runs) {
        return "<EXPERIMENT_PACKAGE><EXPERIMENT accession=\"" + accession + "\" alias=\"exp-" + accession + "\">"
                + "<IDENTIFIERS><PRIMARY_ID>" + accession + "</PRIMARY_ID></IDENTIFIERS><TITLE>Leaf RNA-Seq</TITLE>"
                + "<STUDY_REF><IDENTIFIERS><PRIMARY_ID>" + studyID + "</PRIMARY_ID></IDENTIFIERS></STUDY_REF>"
                + "<DESIGN><SAMPLE_DESCRIPTOR><IDENTIFIERS><PRIMARY_ID>SRS1</PRIMARY_ID></IDENTIFIERS></SAMPLE_DESCRIPTOR>"
                + "<LIBRARY_DESCRIPTOR><LIBRARY_NAME>lib1</LIBRARY_NAME><LIBRARY_STRATEGY>RNA-Seq</LIBRARY_STRATEGY>"
                + "<LIBRARY_SOURCE>TRANSCRIPTOMIC</LIBRARY_SOURCE><LIBRARY_SELECTION>cDNA</LIBRARY_SELECTION></LIBRARY_DESCRIPTOR></DESIGN>"
                + "<PLATFORM><ILLUMINA><INSTRUMENT_MODEL>HiSeq 2000</INSTRUMENT_MODEL></ILLUMINA></PLATFORM></EXPERIMENT>"
                + "<STUDY><DESCRIPTOR><STUDY_TITLE>Title " + studyID + "</STUDY_TITLE><STUDY_ABSTRACT>Abstract</STUDY_ABSTRACT></DESCRIPTOR></STUDY>"
                + "<SAMPLE alias=\"leaf-1\" accession=\"SRS1\"><SAMPLE_NAME><SCIENTIFIC_NAME>Ananas comosus</SCIENTIFIC_NAME></SAMPLE_NAME>"
                + "<SAMPLE_ATTRIBUTES><SAMPLE_ATTRIBUTE><TAG>tissue</TAG><VALUE>leaf</VALUE></SAMPLE_ATTRIBUTE>"
                + "<SAMPLE_ATTRIBUTE><TAG>INSDC status</TAG><VALUE>public</VALUE></SAMPLE_ATTRIBUTE>"
                + "<SAMPLE_ATTRIBUTE><TAG>note</TAG><VALUE>" + LONG_VALUE + "</VALUE></SAMPLE_ATTRIBUTE></SAMPLE_ATTRIBUTES></SAMPLE>"
                + "<RUN_SET>" + runs + "</RUN_SET></EXPERIMENT_PACKAGE>\n";
    }

    private static List<String> convert(File dir, String xml) throws Exception {
        File in = new File(dir, "in.xml");
        Files.writeString(in.toPath(), xml);
        String out = new File(dir, "out.xls").getPath();
        // Both options are given with values, so the parse succeeds.
        ParseSRAXml2Table.main(new String[]{"--sraFullXML", in.getPath(), "--outTab", out});
        return Files.readAllLines(new File(out).toPath());
    }

    @Test
    void singleRootGivesOneRowPerPackageWithRuns(@TempDir File dir) throws Exception {
        List<String> table = convert(dir, "<?xml version=\"1.0\" ?>\n" + ROOT);

        // A header and two rows: the package with no RUN gives no row.
        assertEquals(3, table.size());
        assertTrue(table.get(0).startsWith("runNum\taccession\talias\t"));
        String[] row = table.get(1).split("\t");
        // Column 0 joins all runs of a package with commas.
        assertEquals("SRR100001,SRR100002", row[0]);
        assertEquals("exp-SRX100001", row[2]);
        // Column 6 holds the date of the first run only.
        assertEquals("2020-01-01", row[6]);
        assertEquals("leaf-1", row[13]);
        // Column 16 builds one path per run from its accession and joins the paths with ";". For
        // SRR100001 the path ends in SRR/SRR100/SRR100001/SRR100001.sra, where SRR100 is the first
        // six characters of the accession.
        assertEquals("ftp://ftp-trace.ncbi.nih.gov/sra/sra-instant/reads/ByRun/sra/SRR/SRR100/SRR100001/SRR100001.sra;"
                + "ftp://ftp-trace.ncbi.nih.gov/sra/sra-instant/reads/ByRun/sra/SRR/SRR100/SRR100002/SRR100002.sra", row[16]);
        // Column 17 takes the SRAFile url, and only SRR100001 has one.
        assertEquals("https://reads.example/SRR100001", row[17]);
        assertEquals("[tissue]:leaf", row[20]);
        // A value over 100 characters is cut to its first 100 characters and followed by "...".
        // Here the 150 x characters become 100 x characters plus "...".
        assertEquals("[note]:" + LONG_VALUE.substring(0, 100) + "...", row[21]);
        assertEquals(22, row.length);
        // The second row starts with its single run, then the experiment accession in column 1.
        assertTrue(table.get(2).startsWith("SRR100003\tSRX100003\t"));

        // The study file is named by adding a suffix to the table path. SRP000001 appears once
        // even though two packages refer to it.
        List<String> studies = Files.readAllLines(new File(dir, "out.xls.StudyInfo.tab.xls").toPath());
        assertEquals(List.of("SRP000001\tTitle SRP000001\tAbstract", "SRP000002\tTitle SRP000002\tAbstract"), studies);
    }

    @Test
    void joinedRootsEachGiveHeaderAndRows(@TempDir File dir) throws Exception {
        // There is no XML declaration here, and two roots in a row are still each read.
        List<String> table = convert(dir, ROOT + ROOT);

        assertEquals(6, table.size());
        // The second block of header and rows is the same as the first.
        assertEquals(table.subList(0, 3), table.subList(3, 6));
        assertTrue(table.get(3).startsWith("runNum\t"));
    }

    @Test
    void badCommandLineWritesNothing(@TempDir File dir) throws Exception {
        File out = new File(dir, "out.xls");
        // "--outTable" is not a declared option, and in the next call "--outTab" has no value;
        // neither call may create the output file.
        ParseSRAXml2Table.main(new String[]{"--sraFullXML", "in.xml", "--outTable", out.getPath()});
        ParseSRAXml2Table.main(new String[]{"--sraFullXML", "in.xml", "--outTab"});

        assertFalse(out.exists());
    }
}
