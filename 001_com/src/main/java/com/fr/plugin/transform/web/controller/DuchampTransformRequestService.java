/*
 * Exposes HTTP endpoints under /view/duchamp/transform for the conversion tool, checked for login
 * status through the cookie token and tied to the tool's system option. A client posts templates
 * to /start, polls /details for progress, then fetches results: /result as a text download
 * covering all results, /result/details as JSON for one template, and /result/details/export as
 * CSV rows for that template. DuchampTransformHelper holds the run state and results; each
 * endpoint reads them from there, and /start declines while the previous run is unfinished.
 */
package com.fr.plugin.transform.web.controller;

import com.fr.decision.webservice.annotation.LoginStatusChecker;
import com.fr.decision.webservice.annotation.VisitRefer;
import com.fr.decision.webservice.v10.login.TokenResource;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.transform.DuchampTransformHelper;
import com.fr.plugin.transform.TransformResult;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.transform.report.dto.TransformReportDTO;
import com.fr.plugin.transform.web.TransformToolOption;
import com.fr.third.springframework.stereotype.Controller;
import com.fr.third.springframework.web.bind.annotation.GetMapping;
import com.fr.third.springframework.web.bind.annotation.PostMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.web.utils.WebUtils;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller("DuchampTransformRequestService")
@RequestMapping(path = "/view/duchamp/transform")
@VisitRefer(refer = TransformToolOption.ID)
@LoginStatusChecker(
        tokenResource = TokenResource.COOKIE)
public class DuchampTransformRequestService{
    /**
     * 时间格式
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    @PostMapping(path = "/start")
    @ResponseBody
    public void start(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Replies with status false and starts nothing while the previous run is unfinished, so a
        // new run is not launched on top of one still in progress.
        if (DuchampTransformHelper.isLastTransNotComplete()) {
            WebUtils.printAsJSON(res, JSONObject.create().put(
                    "status",
                    false
            ));
            return;
        }
        // Arrives as one comma-joined string that is split below, e.g. "a.cpt,b.frm" becomes two
        // template entries.
        String templates = WebUtils.getHTTPRequestParameter(req, "templates");
        String targetPath = WebUtils.getHTTPRequestParameter(req, "targetPath");
        // The current user's name and the client IP are resolved here and passed along with the
        // targets.
        String userId = UserService.getInstance().getCurrentUserIdFromCookie(req);
        String userName = UserService.getInstance().getUser(userId).getUsername();
        String ip = WebUtils.getIpAddr(req);
        WebUtils.printAsJSON(res, DuchampTransformHelper.startTransform(
                templates.split(","),
                targetPath,
                userName,
                ip));
    }

    @GetMapping(path = "/details")
    @ResponseBody
    public void getTransformProcess(HttpServletRequest request, HttpServletResponse res) throws Exception {
        // Returns whatever progress the helper holds at call time; the client calls this
        // repeatedly while a run is going.
        WebUtils.printAsJSON(res, DuchampTransformHelper.getTransformProcess());
    }

    /**
     * 文本形式下载转换明细
     * @param request 请求对象
     * @param res 响应对象
     * @throws Exception 下载异常
     */
    @GetMapping(path = "/result")
    @ResponseBody
    public void getTransformResult(HttpServletRequest request, HttpServletResponse res) throws Exception {
        LocalDateTime now = LocalDateTime.now();
        String formattedDateTime = formatter.format(now);
        // The name is the time stamp followed by a localized label and .txt.
        String fileName = formattedDateTime + InterProviderFactory.getProvider().getLocText("Plugin-Transform_Details") + ".txt";
        // URLEncoder turns spaces into '+', which would show literally in the downloaded name, so
        // they are rewritten to %20.
        String encodedFileName = URLEncoder.encode(fileName, "UTF-8").replaceAll("\\+", "%20");
        // 设置响应头和文件名
        res.setContentType("text/plain");
        res.setHeader("Content-Disposition", "attachment; filename=" + encodedFileName);
        // The writer is taken only after content type and disposition are set, because headers
        // must be in place before body text goes out.
        PrintWriter writer = WebUtils.createPrintWriter(res);
        // Reads the results once and hands the same map to both builders, so the legacy text and
        // the batch report come from one read.
        Map<String, TransformResult> resultsSnapshot = DuchampTransformHelper.getTransformResultsSnapshot();
        String legacyText = DuchampTransformHelper.buildTransformResultText(resultsSnapshot);
        // The legacy text becomes an input to the batch builder, whose output is the whole
        // response body.
        String resultText = TransformReportUtils.buildBatchResultTxt(resultsSnapshot, legacyText);
        writer.write(resultText);
        writer.flush();
        writer.close();
    }

    /**
     * 获取转换明细数据
     * @param request 请求对象
     * @param res 响应对象
     * @throws Exception 获取异常
     */
    @GetMapping(path = "/result/details")
    @ResponseBody
    public void getTransformDetailList(HttpServletRequest request, HttpServletResponse res) throws Exception {
        // Selects one template's result; the same path also goes into the DTO builder.
        String templatePath = WebUtils.getHTTPRequestParameter(request, "templatePath");
        WebUtils.printAsJSON(res, TransformReportUtils.buildReportJson(
                TransformReportUtils.buildReportDTO(
                        DuchampTransformHelper.
                                getTransformResult(templatePath),
                        templatePath)));
    }

    /**
     * 导出转换明细
     * @param request 请求对象
     * @param res 响应对象
     * @throws Exception 导出异常
     */
    @GetMapping(path = "/result/details/export")
    @ResponseBody
    public void exportTransformDetailList(HttpServletRequest request, HttpServletResponse res) throws Exception {
        String templatePath = WebUtils.getHTTPRequestParameter(request, "templatePath");
        TransformResult transformResult = DuchampTransformHelper.getTransformResult(templatePath);
        TransformReportDTO reportDTO = TransformReportUtils.buildReportDTO(transformResult, templatePath);
        LocalDateTime now = LocalDateTime.now();
        // Builds stamp_templateName_label.csv, so the template name read from the DTO appears in
        // the download name.
        String fileName = formatter.format(now) + "_" + reportDTO.getTemplateName() + "_"
                + InterProviderFactory.getProvider().getLocText("Plugin-Transform_Report_Detail_Export_File_Name") + ".csv";
        String encodedFileName = URLEncoder.encode(fileName, "UTF-8").replaceAll("\\+", "%20");
        // 设置响应头和文件名
        res.setCharacterEncoding("UTF-8");
        res.setContentType("text/csv; charset=UTF-8");
        res.setHeader("Content-Disposition", "attachment; filename=" + encodedFileName);

        // Try-with-resources closes the response stream once all rows are written.
        try (OutputStream outputStream = res.getOutputStream()) {
            writeDetailCsv(outputStream, TransformReportUtils.buildDetailCsvRows(reportDTO));
            outputStream.flush();
        }
    }

    /**
     * Joins cells with commas as they are: the rows come from
     * TransformReportUtils.buildDetailCsvRows, which already quotes cells and writes nulls empty.
     */
    private void writeDetailCsv(OutputStream outputStream, List<List<Object>> rows) throws Exception {
        // The writer is not closed here; the caller's try block closes the stream, and the flush
        // below pushes buffered text out before that happens.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8));
        for (List<Object> row : rows) {
            writer.write(row.stream().map(String::valueOf).collect(Collectors.joining(",")));
            // newLine uses the server's line separator, so rows end with \n or \r\n depending on
            // the host.
            writer.newLine();
        }
        writer.flush();
    }
}
