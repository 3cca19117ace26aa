/*
 * Converts an SRA experiment-package XML export into a tab-separated table with one row per
 * experiment that has runs. It also writes a side file, named after the output with
 * ".StudyInfo.tab.xls" appended, holding one line per study. process first scans the input for
 * lines equal to the root opening tag. With at most one such line the whole file goes straight to
 * parseSingleRootXML; otherwise the file is cut into one temporary XML file per root and each
 * piece is parsed in turn. Both writers are opened in process and shared by every parse call,
 * which writes to them but never closes them.
 */
package brasalor.bioIO.SRAtools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import toolsKit.ArgsParser;
import toolsKit.DevTools;
import toolsKit.FileReader.BioFileReader;

/**
 * Convert SRA (Sequence Read Archive) XML to Table file.
 */
public class ParseSRAXml2Table {

    /**
     * Input XML and output table; both must be set before process is called, since process opens
     * the output and reads the input without checking either for null.
     */
    private File inSRAxmlFile;
    private File outTableFile;

    public File getInSRAxmlFile() {
        return inSRAxmlFile;
    }

    public void setInSRAxmlFile(File inSRAxmlFile) {
        this.inSRAxmlFile = inSRAxmlFile;
    }

    public File getOutTableFile() {
        return outTableFile;
    }

    public void setOutTableFile(File outTableFile) {
        this.outTableFile = outTableFile;
    }

    /**
     * Base paths that each run's download locations are built from; the per-run path segments are
     * appended after a slash.
     */
    private String DDBJFTPLink = "ftp://ftp.ddbj.nig.ac.jp/ddbj_database/dra/sralite/ByExp/litesra";
    private String NCBIFTPLink = "ftp://ftp-trace.ncbi.nih.gov/sra/sra-instant/reads/ByRun/sra";
    private String NCBIASCPLink = "anonftp@ftp-private.ncbi.nlm.nih.gov:/sra/sra-instant/reads/ByRun/sra";

    public void process() throws JDOMException, IOException {
        BufferedWriter bw = new BufferedWriter(new FileWriter(outTableFile));

        //SRP info
        BufferedWriter studyinfoBw = new BufferedWriter(new FileWriter(outTableFile.getAbsolutePath() + ".StudyInfo.tab.xls"));

        // Only lines exactly equal to the tag are counted, so an indented line or one carrying
        // attributes is missed, and such a file is treated as single-root.
        int count = 0;
        /**
         * Count if more than one root <EXPERIMENT_PACKAGE_SET>
         */
        BioFileReader bio = new BioFileReader(inSRAxmlFile);
        String inLine = null;
        while ((inLine = bio.readLine()) != null) {
            if (inLine.equals("<EXPERIMENT_PACKAGE_SET>")) {
                count++;
            }
        }
        bio.close();

        // Zero or one match sends the whole file to the DOM parser unchanged.
        if (count <= 1) {
            parseSingleRootXML(inSRAxmlFile, bw, studyinfoBw);
        } else {
            DevTools.recordLog("Found more than one root.");
            BioFileReader bio1 = new BioFileReader(inSRAxmlFile);
            ArrayList<File> allFiles = new ArrayList<File>();
            BufferedWriter iterbw = null;
            String inLine1 = null;
            // Lines before the first root tag are dropped because no writer exists yet. Every
            // later line, including a closing root tag, goes to the piece begun by the most recent
            // opening tag.
            while ((inLine1 = bio1.readLine()) != null) {
                if (inLine1.equals("<EXPERIMENT_PACKAGE_SET>")) {
                    if (iterbw != null) {
                        iterbw.close();
                    }
                    //one temp file per root
                    File tmpFile = File.createTempFile("Tmp.SRA", "xml");
                    allFiles.add(tmpFile);
                    iterbw = new BufferedWriter(new FileWriter(tmpFile));
                    // Every piece starts with an XML declaration so it parses as a document of its
                    // own.
                    iterbw.write("<?xml version=\"1.0\" ?>\n");
                }
                if (iterbw != null) {
                    iterbw.write(inLine1);
                    iterbw.newLine();
                }
            }
            bio1.close();
            // count is above one on this branch, so at least one writer was opened and iterbw is
            // not null here.
            iterbw.close();

            // Pieces are parsed in the order they were cut. Each parse call writes its own header
            // line, so the table repeats the header once per root.
            for (File curFile : allFiles) {
                System.err.println("curFile:" + curFile.getAbsolutePath());
                parseSingleRootXML(curFile, bw, studyinfoBw);
                // A piece is deleted only after its parse returns normally.
                curFile.delete();
            }

        }
        bw.close();
        studyinfoBw.close();
    }

    /**
     * Parses one document and appends to the two writers. It writes a header line, then one
     * tab-separated row for each root child that has an EXPERIMENT and at least one RUN, plus one
     * study line the first time each study ID is seen. The lookups below dereference STUDY_REF,
     * DESIGN, SAMPLE, PLATFORM, RUN_SET and STUDY directly, so each package must contain them.
     */
    public void parseSingleRootXML(File inSRAxmlFile, BufferedWriter bw, BufferedWriter studyinfoBw) throws JDOMException, IOException {
        SAXBuilder builder = new SAXBuilder();
        // These features stop the parser from resolving external entities or loading an external
        // DTD, so building the document reads only this file.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = builder.build(inSRAxmlFile);
        Element rootEl = doc.getRootElement();
        // Each direct child of the root is treated as one experiment package, whatever its element
        // name.
        List<Element> allExperiment = rootEl.getChildren();

        StringBuilder headerSb = new StringBuilder();
        headerSb.append("runNum").append("\t");
        headerSb.append("accession").append("\t");
        headerSb.append("alias").append("\t");
        headerSb.append("expPrimaryID").append("\t");
        headerSb.append("title").append("\t");
        headerSb.append("studyID").append("\t");
        headerSb.append("published_time").append("\t");
        headerSb.append("sampleID").append("\t");
        headerSb.append("libraryName").append("\t");
        headerSb.append("libraryStrategy").append("\t");
        headerSb.append("librarySource").append("\t");
        headerSb.append("librarySelection").append("\t");
        headerSb.append("platform").append("\t");
        headerSb.append("sampleAlias").append("\t");
        headerSb.append("sampleAccession").append("\t");
        headerSb.append("ScientificName").append("\t");
        headerSb.append("NCBI_SRA_Links").append("\t");
        headerSb.append("NCBI_HTTPS_Links").append("\t");
        headerSb.append("DDBJ_Potential_SRR_Links").append("\t");
        headerSb.append("NCBI_Aspera_Links");

        // One header column stands for all sample attributes, which follow each row as a variable
        // number of extra columns.
        headerSb.append("\t").append("Attrs...");
        bw.write(headerSb.toString());
        bw.newLine();

        // Local to this call, so when process splits the input, a study present in several roots
        // gets one study line per root.
        HashSet<String> processedSRP = new HashSet();

        for (Element curExpPackage : allExperiment) {
            StringBuilder printSb = new StringBuilder();
            Element curExp = curExpPackage.getChild("EXPERIMENT");
            // A package without EXPERIMENT writes neither a table row nor a study line.
            if (curExp == null) {
                System.err.println("printSb No EXPERIMENT element:" + curExpPackage.getAttributes());
                continue;
            }
            String accession = curExp.getAttributeValue("accession");
            String alias = curExp.getAttributeValue("alias");
            String expPrimaryID = curExp.getChild("IDENTIFIERS").getChildText("PRIMARY_ID");

            String title = curExp.getChildText("TITLE");
            String studyID = curExp.getChild("STUDY_REF").getChild("IDENTIFIERS").getChildText("PRIMARY_ID");

            Element curDesign = curExp.getChild("DESIGN");
            String sampleID = curDesign.getChild("SAMPLE_DESCRIPTOR").getChild("IDENTIFIERS").getChildText("PRIMARY_ID");

            Element libDescriptor = curDesign.getChild("LIBRARY_DESCRIPTOR");
            String libraryName = libDescriptor.getChildText("LIBRARY_NAME");
            String libraryStrategy = libDescriptor.getChildText("LIBRARY_STRATEGY");
            String librarySource = libDescriptor.getChildText("LIBRARY_SOURCE");
            String librarySelection = libDescriptor.getChildText("LIBRARY_SELECTION");

            //PLATFORM->ILLUMINA
            String platform = ((Element) curExp.getChild("PLATFORM").getChildren().get(0)).getChildText("INSTRUMENT_MODEL");
            Element curSample = curExpPackage.getChild("SAMPLE");
            String sampleAlias = curSample.getAttributeValue("alias");
            String sampleAccession = curSample.getAttributeValue("accession");

            String scientificName = curSample.getChild("SAMPLE_NAME").getChildText("SCIENTIFIC_NAME");

            //RUN list could be empty!
            Element curRunSet = curExpPackage.getChild("RUN_SET");
            // A package with no RUN children gets no table row but still reaches the study-info
            // step at the end of the loop.
            if (curRunSet.getChildren("RUN").isEmpty()) {
                System.err.println("printSb No RUN studyID:" + studyID);
            } else {
                // The published time of the first run stands for the whole row.
                String publishedTime = ((Element) curRunSet.getChildren("RUN").get(0)).getAttributeValue("published");

                // Each builder collects one entry per run followed by a separator; the trailing
                // separator is cut when the row is assembled.
                StringBuilder runNum = new StringBuilder();
                StringBuilder ncbiSraFtp = new StringBuilder(), ddbjSraFtp = new StringBuilder(), ncbiSraAscp = new StringBuilder();
                String ncbiHttpsLink = "";
                for (Object curRun : curRunSet.getChildren("RUN")) {

                    String curRunNum = ((Element) curRun).getAttributeValue("accession");
                    runNum.append(curRunNum).append(",");

                    // The prefixes form the directory levels. Run SRR1234567 in experiment
                    // SRX7654321 gives SRR/SRR123/SRR1234567/SRR1234567.sra for both NCBI paths
                    // and SRX/SRX765/SRX7654321/SRR1234567/SRR1234567.sra for DDBJ. Both
                    // accessions need at least six characters or substring throws.
                    String srrPrefix3 = curRunNum.substring(0, 3);
                    String srrPrefix6 = curRunNum.substring(0, 6);
                    String srxPrefix3 = accession.substring(0, 3);
                    String srxPrefix6 = accession.substring(0, 6);

                    //NCBI_SRA_FTP
                    ncbiSraFtp.append(NCBIFTPLink).append("/").append(srrPrefix3).append("/").
                            append(srrPrefix6).append("/").append(curRunNum).append("/").append(curRunNum).append(".sra");
                    ncbiSraFtp.append(";");
                    //DDBJ_SRA_FTP: grouped by experiment accession, then run
                    ddbjSraFtp.append(DDBJFTPLink).append("/").append(srxPrefix3).append("/").
                            append(srxPrefix6).append("/").append(accession).append("/").append(curRunNum).append("/").append(curRunNum).append(".sra");
                    ddbjSraFtp.append(";");

                    //NCBI_SRA_ASCP: anonftp@ftp-private.ncbi.nlm.nih.gov:/sra/sra-instant/reads/ByRun/sra/SRR/SRR652/SRR652582/SRR652582.sra 
                    ncbiSraAscp.append(NCBIASCPLink).append("/").append(srrPrefix3).append("/").
                            append(srrPrefix6).append("/").append(curRunNum).append("/").append(curRunNum).append(".sra");
                    ncbiSraAscp.append(";");

                    // Each url attribute found overwrites the earlier one, so the HTTPS column
                    // holds the last url across all runs of the experiment, or stays empty when
                    // none has one.
                    Element sraFileArrEle = ((Element) curRun).getChild("SRAFiles");
                    if (sraFileArrEle != null) {
                        List<Element> sraFileEleArr = sraFileArrEle.getChildren("SRAFile");

                        for (Element curSraRec : sraFileEleArr) {
                            if (curSraRec.getAttributeValue("url") != null) {
                                ncbiHttpsLink = curSraRec.getAttributeValue("url");
                            }
                        }
                    }

                }
                // At least one run exists on this branch, so each builder ends with a separator to
                // remove: runs SRR1 and SRR2 give "SRR1,SRR2".
                printSb.append(runNum.deleteCharAt(runNum.length() - 1));
                printSb.append("\t").append(accession);
                printSb.append("\t").append(alias);
                printSb.append("\t").append(expPrimaryID);
                printSb.append("\t").append(title);
                printSb.append("\t").append(studyID);
                printSb.append("\t").append(publishedTime);
                printSb.append("\t").append(sampleID);
                printSb.append("\t").append(libraryName);
                printSb.append("\t").append(libraryStrategy);
                printSb.append("\t").append(librarySource);
                printSb.append("\t").append(librarySelection);
                printSb.append("\t").append(platform);
                printSb.append("\t").append(sampleAlias);
                printSb.append("\t").append(sampleAccession);
                printSb.append("\t").append(scientificName);

                printSb.append("\t").append(ncbiSraFtp.deleteCharAt(ncbiSraFtp.length() - 1));
                printSb.append("\t").append(ncbiHttpsLink);
                printSb.append("\t").append(ddbjSraFtp.deleteCharAt(ddbjSraFtp.length() - 1));
                printSb.append("\t").append(ncbiSraAscp.deleteCharAt(ncbiSraAscp.length() - 1));

                //SampleAttr
                if (curSample.getChild("SAMPLE_ATTRIBUTES") != null) {
                    Element curSampleAttr = curSample.getChild("SAMPLE_ATTRIBUTES");
                    for (Object curAttr : curSampleAttr.getChildren("SAMPLE_ATTRIBUTE")) {
                        String tag = ((Element) curAttr).getChildText("TAG");
                        String value = ((Element) curAttr).getChildText("VALUE");
                        // Tags starting with INSDC are left out. Longer values keep their first
                        // 100 characters plus "...", so a 150-character value becomes 103
                        // characters, written as [tag]:value.
                        if (tag.startsWith("INSDC")) {
                            continue;
                        } else {
                            if (value.length() > 100) {
                                value = value.substring(0, 100) + "...";
                            }
                            printSb.append("\t").append("[" + tag + "]:" + value);
                        }

                    }
                }
                bw.write(printSb.toString());
                bw.newLine();

            }

            // Study title and abstract are written once per distinct study ID, whether or not the
            // package had runs.
            if (!processedSRP.contains(studyID)) {
                processedSRP.add(studyID);
                String studyTitle = curExpPackage.getChild("STUDY").getChild("DESCRIPTOR").getChildText("STUDY_TITLE");
                String studyAbstract = curExpPackage.getChild("STUDY").getChild("DESCRIPTOR").getChildText("STUDY_ABSTRACT");
                studyinfoBw.write(studyID + "\t" + studyTitle + "\t" + studyAbstract);
                studyinfoBw.newLine();
            }

        }
    }

    /**
     * Command-line entry: --sraFullXML names the input and --outTab the output table. If parseArgs
     * fails, the error and help text go to stderr and no conversion runs.
     */
    public static void main(String[] args) throws JDOMException, IOException {
        ArgsParser ap = new ArgsParser();
        ap.addArgs("--sraFullXML", "set input SraExperimentPackage.xml download from NCBI SRA");
        ap.addArgs("--outTab", "set output info tab file");

        // Preset values are assigned before the command line is parsed.
        ap.setValue("--sraFullXML", "I:\\\u8335\u9f99\u83e0\u841d\u56fe\u7247\\v1.2\\3265170c-e169-475b-ba16-cc8550ba9422@SraExperimentPackage (1).xml");
        ap.setValue("--outTab", "I:\\\u8335\u9f99\u83e0\u841d\u56fe\u7247\\v1.2\\3265170c-e169-475b-ba16-cc8550ba9422@SraExperimentPackage (1).xml.xls");
        if (!ap.parseArgs(args)) {
            System.err.println(ap.getErrInfo());
            System.err.println(ap.getHelpinfo());
            return;
        }
        File inSRAxmlFile = new File(ap.getValue("--sraFullXML"));
        File outFile = new File(ap.getValue("--outTab"));
        ParseSRAXml2Table pst = new ParseSRAXml2Table();
        pst.setInSRAxmlFile(inSRAxmlFile);
        pst.setOutTableFile(outFile);
        pst.process();
    }

}
