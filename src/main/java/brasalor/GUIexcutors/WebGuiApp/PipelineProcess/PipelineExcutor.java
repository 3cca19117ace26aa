/*
 * Holds a sample three-node pipeline as a JSON string; running the class only prints that string
 * to standard error.
 */
package brasalor.GUIexcutors.WebGuiApp.PipelineProcess;

public class PipelineExcutor {

    public static void main(String[] args) {
        PipelineExcutor pe = new PipelineExcutor();
        pe.process();

    }

    /**
     * Sample pipeline in the editor's format: one Fasta Extract node and two Fasta Stat nodes,
     * told apart by customName. Links between nodes are stored on parameters by id. The extract
     * node's OUTPUT parameter var3 lists two ids in paramsTo. Each Stat node's INPUT parameter
     * var1 has one of those ids and names var3's id in paramsFrom. Each var matches the same-named
     * {var} placeholder in its template, and value holds a preset such as 2 for var4.
     */
    private String json = "[{\"template\":\"java -cp ./TBtools_JRE1.6.jar brasalor.bioDoer.Fasta.ExtractFasta --inFa {var1} --inIDList {var2} --outFa {var3} --cpu {var4}\",\"name\":\"Fasta Extract\",\"customName\":\"Fasta Extract\",\"label\":\"基于输入的ID列表文件和Fasta序列文件\",\"stdout\":\"NONE\",\"stdoutId\":\"\",\"stdoutTo\":[],\"sterr\":\"NONE\",\"sterrId\":\"\",\"sterrTo\":[],\"parameters\":[{\"id\":\"861d7e7f-7e47-4ffe-8d53-37e66f2ec7d7\",\"description\":\"输入的Fasta文件\",\"mode\":\"INPUT\",\"type\":\"File\",\"value\":\"\",\"var\":\"var1\",\"paramsTo\":[],\"paramsFrom\":[]},{\"id\":\"47f68d20-9ee7-4c7c-b304-6b8781a4e485\",\"description\":\"输入的ID列表文件\",\"mode\":\"INPUT\",\"type\":\"File\",\"value\":\"\",\"var\":\"var2\",\"paramsTo\":[],\"paramsFrom\":[]},{\"id\":\"f404aba1-548b-4ef2-a7db-b35eee14f40a\",\"description\":\"输出的Fasta序列文件\",\"mode\":\"OUTPUT\",\"type\":\"File\",\"value\":\"\",\"var\":\"var3\",\"paramsTo\":[\"eaaeee46-fdbd-4cde-9aad-e0bbed5e775b\",\"dc06625f-9121-41f3-b43b-92993092cd60\"],\"paramsFrom\":[]},{\"id\":\"4d0e91e0-620c-47d5-81e5-a5f06f715ead\",\"description\":\"使用的线程数\",\"mode\":\"COMM\",\"type\":\"Choice\",\"value\":\"2\",\"var\":\"var4\",\"paramsTo\":[],\"paramsFrom\":[]}]},{\"template\":\"java -cp ./TBtools_JRE1.6.jar brasalor.bioIO.FastX.FastaIndex.QuickStatFasta --inFasta {var1} --outPutFile {var2}\",\"name\":\"Fasta Stat\",\"customName\":\"Fasta Stat\",\"label\":\"对输入的Fasta序列文件进行统计\",\"stdout\":\"NONE\",\"stdoutId\":\"\",\"stdoutTo\":[],\"sterr\":\"NONE\",\"sterrId\":\"\",\"sterrTo\":[],\"parameters\":[{\"id\":\"eaaeee46-fdbd-4cde-9aad-e0bbed5e775b\",\"description\":\"设置输入的Fasta序列文件\",\"mode\":\"INPUT\",\"type\":\"File\",\"value\":\"\",\"var\":\"var1\",\"paramsTo\":[],\"paramsFrom\":[\"f404aba1-548b-4ef2-a7db-b35eee14f40a\"]},{\"id\":\"0d4b5bc6-0e6b-4d43-bee4-e9c8a47e66e6\",\"description\":\"设置输出的Fasta Stat文件\",\"mode\":\"OUTPUT\",\"type\":\"File\",\"value\":\"\",\"var\":\"var2\",\"paramsTo\":[],\"paramsFrom\":[]}]},{\"template\":\"java -cp ./TBtools_JRE1.6.jar brasalor.bioIO.FastX.FastaIndex.QuickStatFasta --inFasta {var1} --outPutFile {var2}\",\"name\":\"Fasta Stat\",\"customName\":\"Fasta Stat-2\",\"label\":\"对输入的Fasta序列文件进行统计\",\"stdout\":\"NONE\",\"stdoutId\":\"\",\"stdoutTo\":[],\"sterr\":\"NONE\",\"sterrId\":\"\",\"sterrTo\":[],\"parameters\":[{\"id\":\"dc06625f-9121-41f3-b43b-92993092cd60\",\"description\":\"设置输入的Fasta序列文件\",\"mode\":\"INPUT\",\"type\":\"File\",\"value\":\"\",\"var\":\"var1\",\"paramsTo\":[],\"paramsFrom\":[\"f404aba1-548b-4ef2-a7db-b35eee14f40a\"]},{\"id\":\"68fc150f-e7e2-4dcb-9b0c-c8c4b911f8bc\",\"description\":\"设置输出的Fasta Stat文件\",\"mode\":\"OUTPUT\",\"type\":\"File\",\"value\":\"\",\"var\":\"var2\",\"paramsTo\":[],\"paramsFrom\":[]}]}]";

    /**
     * Output is the label json: followed by the whole string on one line, unformatted.
     */
    public void process() {
        System.err.println("json:" + json);
    }

}
