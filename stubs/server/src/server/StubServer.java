// Stands in for the app's backend (dev-api.example and the app's other hosts): serves the app's API from data.json.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.*;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Routes by the request path whatever the host, so it answers absolute-form (proxied) requests. */
public class StubServer {
    static final String J = "/app/java/v1.0/teacher/front/", T = "/teacher/v1/", I = "/index.php/";
    static final LocalDate DATA_WEEK = LocalDate.of(2026, 12, 14);   // the Monday of the week data.json was written for
    static final String[] KEYS = {"gt_id", "grade_id", "subject_id", "st_id", "area_id", "dept_id", "ct_id", "class_week_val", "class_status"};

    static class Refuse extends RuntimeException { final int code; Refuse(int c, String m) { super(m); code = c; } }
    record Msg(Object data, String msg) {}
    record Paged(Object data, int totalCount) {}

    private final JsonObject db, filters;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>(), guest = new HashSet<>(), verified = new HashSet<>(), picked = new HashSet<>();
    private final Map<String, String> live = new HashMap<>(), last = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, Long> expiry = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, JsonObject> studentEvaluations = new HashMap<>();   // curr_id/stu_id -> evaluation
    private final Map<String, JsonObject> courseEvaluations = new HashMap<>();    // curr_id/tea_id -> the teacher's evaluation of the lesson
    private final Map<String, JsonObject[]> campus = new HashMap<>();   // dept_id -> {area, campus}
    private final Set<String> upTokens = new HashSet<>();                // Qiniu upload tokens issued
    private final Map<String, byte[]> uploads = new HashMap<>();         // Qiniu key -> the file uploaded
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();   // a resumable upload's ctx -> its bytes so far
    private final Random rnd = new SecureRandom();
    private long tokenLifetime = Long.getLong("stub.tokenLifetimeMs", 7L * 24 * 3600 * 1000);
    private String base;
    private HttpServer http;

    /** The dates of data.json move by the whole weeks from the week it was written for to this one, so weekdays keep and each day looks as that week's did. */
    private static String moved(String data) {
        long weeks = ChronoUnit.WEEKS.between(DATA_WEEK, LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
        return Pattern.compile("(?<=\")\\d{4}-\\d{2}-\\d{2}").matcher(data).replaceAll(m -> LocalDate.parse(m.group()).plusWeeks(weeks).toString());
    }

    public StubServer(Path dataFile) throws IOException {
        db = JsonParser.parseString(moved(Files.readString(dataFile))).getAsJsonObject();
        filters = db.getAsJsonObject("filters");
        for (JsonObject a : list(filters, "area")) for (JsonObject c : list(a, "child")) campus.put(s(c, "dept_id"), new JsonObject[]{a, c});
        on(true, p -> db.get("ads"), T + "Ad/getAds");
        on(true, p -> db.get("teachTypes"), J + "getTeachType");
        on(true, this::sendCode, J + "verifyCode");
        on(true, p -> { useCode(p); verified.add(p.get("mobile")); return new Msg("", "验证成功"); }, J + "verifyCode/check");
        on(true, p -> accounts(p, null), J + "quickLogin");
        on(true, p -> accounts(p, p.getOrDefault("password", "")), J + "pwdLogin", "/app/java/v1.0/student/front/login");
        on(true, this::select, J + "selectTeacher");
        on(true, this::resetPassword, J + "updateTeacherPWD");
        on(true, p -> db.get("agreement"), T + "index/agreement", I + "index/agreement");
        on(true, this::version, "/app/java/v1.0/grade/appVersion/font/getVersion");
        on(false, this::changeMobile, J + "changeMobile");
        on(false, this::logout, J + "logout");
        on(false, this::teacherInfo, T + "Teacher/getTeacherInfo");
        on(false, p -> messages(p).filter(kind(p)).map(this::message).toList(), T + "Message/getAll");
        on(false, this::byTime, T + "Message/getAllByTime");
        on(false, this::announceRead, T + "Message/announceRead");
        on(false, p -> { myMessage(p).addProperty("app_tea_msg_read", "1"); return new Msg(null, "已读"); }, T + "Message/read");
        on(false, p -> { messages(p).filter(kind(p)).forEach(m -> m.addProperty("app_tea_msg_read", "1")); return new Msg(null, "已全部标记为已读"); }, T + "Message/allRead");
        on(false, p -> { db.getAsJsonArray("messages").remove(myMessage(p)); return new Msg(null, "删除成功"); }, T + "Message/del");
        on(false, this::unread, T + "Message/getSubscript");
        on(false, this::index, T + "Index/Index");
        on(false, p -> filters, T + "Course/getAllItems");
        on(false, this::news, T + "News/getList");
        on(false, this::suggest, "/app/java/v1.0/course/font/searchForDropdownMenu");
        on(false, this::search, T + "Course/getList");
        on(false, p -> list(filters, "subject").stream().filter(sub -> !any(s(sub, "subject_id")) || rows().anyMatch(r ->
                r.get("subject_id").equals(sub.get("subject_id")) && (!any(p.get("gt_id")) || s(r, "gt_id").equals(p.get("gt_id"))))).toList(), T + "Course/gtNameToSubject");
        on(false, this::courseDetail, T + "Course/CourseDetail");
        on(false, p -> page(rows().filter(r -> s(r, "class_teacher_id").equals(teacherId(p))).toList(), p, 10), T + "Teacher/getTeacherClass");
        on(false, this::evaluations, T + "Teacher/getTeacherEvaluate");
        on(false, p -> { JsonObject o = new JsonObject(); o.add("grade", filters.get("gtname")); o.add("subject", filters.get("subject")); return o; }, T + "Diagnosis/getPaperOption");
        on(false, this::papers, T + "Diagnosis/getPaperList");
        on(false, this::questions, T + "Diagnosis/getQuesList");
        on(false, this::midas, T + "Diagnosis/getMidasPaperList");
        on(false, this::submitPaper, T + "Diagnosis/addQuestion");
        on(false, p -> filters, T + "Mycourse/getAllItems");
        on(false, p -> page(rows().filter(r -> s(r, "class_teacher_id").equals(teacherId(p)) && picked(r, p))
                .peek(r -> r.addProperty("course_evaluated", "" + !s(r, "class_status").equals("0"))).toList(), p, 10), T + "Mycourse/getMyCourse");
        on(false, p -> db.get("problems"), T + "CommProblem/getList");
        on(false, this::feedback, T + "Feedback/add");
        on(false, this::myCourseDetail, T + "Mycourse/getCourseDetail");
        on(true, this::setPassword, "/app/java/v1.0/student/front/checkPassword");
        on(false, p -> list(filters, "gtname").stream().flatMap(gt -> list(gt, "child").stream().filter(g -> any(s(g, "grade_id")))
                .map(g -> obj("gradeId", s(g, "grade_id"), "gradeName", s(g, "grade_name"), "gradeTypeName", s(gt, "gt_name")))).toList(), "/app/java/v1.0/grade/front/getAllGrade");
        on(false, p -> db.get("publicSchools"), I + "PublicSchool/getList");
        on(true, p -> list(db, "publicSchools").stream().map(a -> obj("area_id", s(a, "area_id"), "area_name", s(a, "area_name"))).toList(), I + "PublicSchool/getAreaList");
        on(true, this::schools, I + "PublicSchool/getSchoolList");
        on(false, this::courseCurrs, T + "StudentEvaluate/getCourseCurrList");
        on(false, p -> students(p.get("app_class_id"), p.get("app_curr_id")), T + "StudentEvaluate/getCourseCurrStuList");
        on(false, p -> Optional.ofNullable(studentEvaluations.get(p.get("app_curr_id") + "/" + p.get("app_student_id"))).orElseThrow(() -> new Refuse(400, "暂无点评")),
                T + "StudentEvaluate/getStudentEvaluate");
        on(false, this::evaluateStudent, T + "StudentEvaluate/addStudentEvaluate");
        on(false, p -> { JsonObject o = new JsonObject(); o.add("subject", filters.get("subject")); o.add("season", filters.get("season")); o.add("status", filters.get("classStatus")); return o; },
                "/OnlineCourse/getAllItems");
        on(false, p -> page(online(p).filter(r -> picked(r, p) && (!any(p.get("status")) || s(r, "class_status").equals(p.get("status"))))
                .peek(r -> r.addProperty("class_status", List.of("未开课", "已开课", "已结课").get(num(s(r, "class_status"))))).toList(), p, 20), "/OnlineCourse/getList");
        on(false, this::onlineDetail, "/OnlineCourse/getDetail");
        on(false, this::courseEvaluation, I + "Mycourse/getCourseEvaluate");
        on(false, this::evaluateCourse, I + "Mycourse/addCourseEvaluate");
        on(false, p -> { JsonObject o = new JsonObject(); o.add("subject", filters.get("subject")); o.add("season", filters.get("season")); o.add("type", db.get("resTypes"));
                o.addProperty("enbaled_publish", rows().anyMatch(r -> s(r, "class_teacher_id").equals(teacherId(p)))); return o; }, T + "LearningResource/getAllItems");
        on(false, p -> page(list(db, "resources").stream().filter(r -> s(r, "tea").equals(teacherId(p)) && (!any(p.get("res_type_id")) || s(r, "res_type_id").equals(p.get("res_type_id")))
                && strings(r, "res_class_id").stream().anyMatch(c -> picked(find(db, "courses", "class_id", c), p)))
                .sorted(Comparator.comparing((JsonObject r) -> s(r, "createtime")).thenComparing(r -> num(s(r, "res_id").substring(1))).reversed())
                .map(this::resource).toList(), p, 10), T + "LearningResource/getLearningResourceList");
        on(false, this::publishInfo, T + "LearningResource/getPublishInfo");
        on(false, this::qiniuConfig, T + "LearningResource/getQiniuConfig");
        on(false, this::publish, T + "LearningResource/setPublish");
        on(false, p -> { List<String> currs = strings(myResource(p), "res_curr_id");
                return lessons(p).filter(l -> currs.contains(s(l, "curr_id"))).peek(l -> l.addProperty("class_season_id", s(l, "st_id"))).toList(); }, T + "LearningResource/getLearningResourceCourseCurrList");
        on(false, this::answerStudents, T + "LearningResource/getCourseCurrStuList");
        on(false, this::studentAnswers, T + "LearningResource/getLearningResourceStuOpt");
        on(false, p -> answerDetail(answer(p)), T + "LearningResource/getLearningResourceOptDetail");
        on(false, this::evaluateAnswer, T + "LearningResource/setLearningResourceStuOptEvaluate");
        on(false, p -> filters.get("area"), T + "Campus/getArea");
        on(false, p -> campuses(p).filter(c -> !any(p.get("area_id")) || s(c, "app_area_id").equals(p.get("area_id"))).toList(), T + "Campus/getCampus");
        on(false, p -> campuses(p).toList(), T + "Campus/getAllCampus");
        on(false, p -> campuses(p).filter(c -> s(c, "app_campus_id").equals(p.get("app_campus_id"))).findFirst().orElseThrow(() -> new Refuse(400, "校区不存在")), T + "Campus/getCampusDetail");
        on(false, p -> lessons(p).filter(l -> !any(p.get("class_open_date")) || s(l, "course_date").equals(p.get("class_open_date"))).toList(), T + "Course/getServiceList");
        on(false, p -> lessons(p).collect(Collectors.groupingBy(l -> s(l, "course_date"), TreeMap::new, Collectors.counting())).entrySet().stream()
                .map(e -> obj("date", e.getKey(), "num", "" + e.getValue())).toList(), T + "Course/getAllCourseNum");
        // the reads a visitor makes before logging in: served without a token, but a token sent must be valid
        for (String g : new String[]{"Index/Index", "Course/getAllItems", "News/getList", "Course/getList", "Course/gtNameToSubject", "Course/CourseDetail",
                "Teacher/getTeacherInfo", "Teacher/getTeacherClass", "Teacher/getTeacherEvaluate", "Campus/getArea", "Campus/getCampus", "Campus/getAllCampus", "Campus/getCampusDetail"})
            guest.add(T + g);
        guest.add("/app/java/v1.0/course/font/searchForDropdownMenu");
        guest.add("/app/java/v1.0/grade/front/getAllGrade");
        guest.add(I + "PublicSchool/getList");
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() { if (http != null) http.stop(0); }

    /** How long an issued token stays valid (default 7 days, or system property stub.tokenLifetimeMs). */
    public synchronized void setTokenLifetime(long millis) { tokenLifetime = millis; }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastCode(String phone) { return last.get(phone); }

    public static void main(String[] a) throws IOException {
        StubServer s = new StubServer(Paths.get(a.length > 1 ? a[1] : "stubs/server/data.json"));
        System.out.println("StubServer listening on port " + s.start(a.length > 0 ? Integer.parseInt(a[0]) : 8089));
    }

    private void on(boolean isOpen, Function<Map<String, String>, Object> h, String... paths) {
        for (String p : paths) { routes.put(p, h); if (isOpen) open.add(p); }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        base = "http://" + ex.getRequestHeaders().getFirst("Host");
        try (ex) {
            if (path.startsWith("/files/")) { file(ex, path.substring(7)); return; }
            if (path.equals("/") || path.matches("/(mkblk|bput|mkfile)/.*")) { qiniu(ex, path); return; }
            Map<String, String> p = params(ex);
            if (path.equals(I + "PageView/index")) {
                JsonObject n = find(db, "news", "app_news_id", p.get("id"));
                if (n == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else html(ex, "<h1>" + s(n, "app_news_title") + "</h1><p>" + s(n, "app_news_content") + "</p>");
                return;
            }
            if (path.equals("/webapp/kaoqin/")) {   // a lesson's attendance page (ArticleAdapter's sign-in and attendance buttons)
                StringBuilder page = new StringBuilder("<h1>" + p.getOrDefault("teacherName", "") + " 第" + p.getOrDefault("currNo", "") + "课考勤</h1><ul>");
                for (JsonObject st : students(p.getOrDefault("classId", ""), p.getOrDefault("currId", ""))) page.append("<li>").append(s(st, "stu_name")).append(" ").append(s(st, "stu_number")).append("</li>");
                html(ex, page.append("</ul>").toString());
                return;
            }
            Function<Map<String, String>, Object> h = routes.get(path);
            Object r;
            int code = 200;
            String msg = "success";
            try {
                if (h == null) throw new Refuse(404, "no such api: " + path);
                if (!open.contains(path)) p.put("_tea", guest.contains(path) && p.get("_token").isEmpty() ? "" : auth(p.get("_token")));
                r = h.apply(p);
            } catch (RuntimeException e) { r = null; code = e instanceof Refuse f ? f.code : 500; msg = e.getMessage(); }
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            if (r instanceof Msg m) { msg = m.msg(); r = m.data(); }
            if (r instanceof Paged g) { env.addProperty("totalCount", g.totalCount()); r = g.data(); }
            // flag: a success that carries data; a success without it tells its message (the app shows it)
            env.addProperty("flag", code == 200 && r != null ? "true" : "false");
            env.addProperty("message", msg);
            if (r != null) env.add("data", new Gson().toJsonTree(r));
            send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(UTF_8));
        }
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
        }
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        if (body.startsWith("{")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
            if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        String tk = ex.getRequestHeaders().getFirst("token");
        p.put("_token", tk == null ? "" : tk);
        return p;
    }

    private void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    private void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(UTF_8));
    }

    /** Files uploaded to Qiniu, pages named in data.json, the update APK (a zip), generated voice answers, videos and images. */
    private void file(HttpExchange ex, String name) throws IOException {
        byte[] up = uploads.get(name);
        if (up != null) {
            String type = java.net.URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(up));
            send(ex, 200, type != null ? type : name.startsWith("video/") ? "video/mp4" : "application/octet-stream", up);
            return;
        }
        JsonElement page = db.getAsJsonObject("pages").get(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (page != null) { send(ex, 200, "text/html; charset=utf-8", page.getAsString().getBytes(UTF_8)); return; }
        JsonObject midas = name.matches("midas-\\w+(-report)?\\.html") ? find(db, "midas", "id", name.split("[-.]")[1]) : null;
        if (midas != null) {
            html(ex, "<h1>" + s(midas, "paper_caption") + (name.contains("-report") ? " 报告" : "") + "</h1><p>" + s(midas, "paper_desc") + "</p>");
            return;
        }
        if (name.matches("video-\\w+-\\d+\\.html")) {   // a lesson's video page: its player shows the lesson's video name
            String[] at = name.split("[-.]");
            JsonObject online = find(db, "online", "class_id", at[1]);
            JsonElement video = online == null ? null : online.getAsJsonObject("videos").get(at[2]);
            if (video != null) { html(ex, "<h1>" + video.getAsString() + "</h1><video controls></video>"); return; }
        }
        String[] report = name.matches("report-\\w+-\\w+\\.html") ? name.split("[-.]") : null;
        JsonObject paper = report == null ? null : find(db, "papers", "paper_id", report[1]);
        if (paper != null && paper.getAsJsonObject("done").has(report[2])) {
            html(ex, "<h1>" + s(paper, "paper_caption") + " 诊断报告</h1><p>得分：" + paper.getAsJsonObject("done").get(report[2]).getAsString() + "</p>");
            return;
        }
        if (name.endsWith(".apk")) {
            try (ZipOutputStream z = new ZipOutputStream(out)) { z.putNextEntry(new ZipEntry("version.txt")); z.write(name.getBytes(UTF_8)); }
            send(ex, 200, "application/vnd.android.package-archive", out.toByteArray());
        } else if (name.matches(".*-\\d+\\.wav")) {   // a voice answer: as many seconds of a 440 Hz tone as its name says, 8 kHz 8-bit mono
            int n = 8000 * Integer.parseInt(name.replaceAll(".*-(\\d+)\\.wav", "$1"));
            ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes(UTF_8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes(UTF_8)).putInt(n);
            for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
            send(ex, 200, "audio/wav", b.array());
        } else if (name.endsWith(".mp4")) {   // a seeded video: only its file-type box
            send(ex, 200, "video/mp4", ByteBuffer.allocate(24).putInt(24).put("ftypisommp42isommp42".getBytes(UTF_8)).array());
        } else if (name.matches(".*\\.(png|jpg)")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, name.hashCode() & 0xffffff);
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
    }

    // ---- account ----

    private String auth(String tk) {
        String tea = tokens.get(tk);
        if (tea == null) throw new Refuse(10014, "登录信息无效，请重新登录");
        if (expiry.get(tk) < System.currentTimeMillis()) { tokens.remove(tk); throw new Refuse(10010, "登录已过期，请重新登录"); }
        return tea;
    }

    private String phone(Map<String, String> p) {
        String m = p.getOrDefault("mobile", "");
        if (!m.matches("1\\d{10}")) throw new Refuse(400, "请输入正确的手机号");
        return m;
    }

    private List<JsonObject> accountsOf(String mobile) {
        return list(db, "teachers").stream().filter(t -> s(t, "tea_phone").equals(mobile)).toList();
    }

    private Object sendCode(Map<String, String> p) {
        String m = phone(p);
        if ("0".equals(p.get("type")) && accountsOf(m).isEmpty()) throw new Refuse(10004, "该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        live.put(m, code);
        last.put(m, code);
        System.out.println("SMS to " + m + ": code " + code);
        return new Msg("", "验证码已发送");
    }

    private void useCode(Map<String, String> p) {
        String m = phone(p), c = p.get("verificationCode");
        if (c == null || !c.equals(live.get(m))) throw new Refuse(10002, "验证码错误或已失效");
        live.remove(m);
    }

    /** quickLogin (password null: checks the SMS code) and pwdLogin: the phone's accounts of the chosen identity. */
    private Object accounts(Map<String, String> p, String password) {
        String m = phone(p), type = p.get("teachType");
        if (password == null) useCode(p);
        List<JsonObject> all = accountsOf(m);
        if (all.isEmpty()) throw new Refuse(10004, "该手机号未注册");
        List<JsonObject> mine = all.stream().filter(t -> !any(type) || s(t, "tea_teach_type").equals(type)).toList();
        if (password != null && !mine.isEmpty()) {
            if (mine.stream().noneMatch(t -> any(s(t, "password")))) throw new Refuse(10005, "尚未设置密码，请使用验证码登录");
            mine = mine.stream().filter(t -> s(t, "password").equals(password)).toList();
            if (mine.isEmpty()) throw new Refuse(10006, "密码错误");
        }
        JsonArray list = new JsonArray();
        for (JsonObject t : mine) {
            picked.add(s(t, "teaId"));
            list.add(obj("teaId", s(t, "teaId"), "teaName", s(t, "app_teacher_name")));
        }
        JsonObject r = new JsonObject();
        r.add("teacherList", list);
        return r;
    }

    private Object select(Map<String, String> p) {
        String id = p.getOrDefault("teaId", "");
        if (!picked.remove(id)) throw new Refuse(10003, "请先验证手机号再登录");
        String tk = UUID.randomUUID().toString().replace("-", "");
        tokens.put(tk, id);
        expiry.put(tk, System.currentTimeMillis() + tokenLifetime);
        return obj("token", tk, "mobile", s(find(db, "teachers", "teaId", id), "tea_phone"), "teaId", id);
    }

    private Object resetPassword(Map<String, String> p) {
        String m = phone(p), pw = p.getOrDefault("password", "");
        if (!verified.contains(m) || accountsOf(m).isEmpty()) throw new Refuse(10002, "请先验证手机号");
        if (!pw.equals(p.get("rePassword"))) throw new Refuse(400, "两次输入的密码不一致，请重新输入");
        if (!pw.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{6,18}$")) throw new Refuse(400, "请输入6-18位密码，数字和字母组合");
        accountsOf(m).forEach(t -> t.addProperty("password", pw));
        verified.remove(m);
        return new Msg("", "密码修改成功");
    }

    /** Sets the phone's password (SettingPwdActivity): a registered phone (else 10004) with no password yet, or verified by SMS code; answers AuthBean as a JSON string. */
    private Object setPassword(Map<String, String> p) {
        String m = phone(p), pw = p.getOrDefault("password", "");
        List<JsonObject> all = accountsOf(m);
        if (all.isEmpty()) throw new Refuse(10004, "该手机号未注册");
        if (!verified.contains(m) && all.stream().anyMatch(t -> any(s(t, "password")))) throw new Refuse(10002, "已设置过密码，请先验证手机号");
        if (!pw.equals(p.get("rePassword"))) throw new Refuse(400, "两次输入的密码不一致，请重新输入");
        if (!pw.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{6,18}$")) throw new Refuse(400, "请输入6-18位密码，数字和字母组合");
        all.forEach(t -> t.addProperty("password", pw));
        verified.remove(m);
        return new Msg(obj("teaId", s(all.get(0), "teaId"), "mobile", m).toString(), "密码设置成功");
    }

    private Object changeMobile(Map<String, String> p) {
        String tea = own(p), m = phone(p);
        if (!accountsOf(m).isEmpty()) throw new Refuse(10009, "该手机号已被使用");
        useCode(p);
        find(db, "teachers", "teaId", tea).addProperty("tea_phone", m);
        tokens.values().removeIf(tea::equals);
        return new Msg("", "手机号修改成功");
    }

    private Object logout(Map<String, String> p) {
        own(p);
        tokens.remove(p.get("_token"));
        return new Msg("", "退出成功");
    }

    /** The logged-in teacher, who must be the teaId the request names. */
    private String own(Map<String, String> p) {
        if (!p.get("_tea").equals(p.get("teaId"))) throw new Refuse(400, "账号信息不符");
        return p.get("_tea");
    }

    private Object version(Map<String, String> p) {
        JsonObject v = db.getAsJsonObject("version").deepCopy();
        String mine = p.getOrDefault("version", "0");
        if (compare(mine, s(v, "appVersionLastest")) >= 0) v.addProperty("appVersionNeedToUpdate", "0");
        else if (compare(mine, s(v, "appVersionMinimum")) < 0) v.addProperty("appVersionNeedToUpdate", "2");   // too old to keep
        return v;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) { return s.matches("\\d+") ? Integer.parseInt(s) : 0; }

    private String teacherId(Map<String, String> p) {
        for (String k : new String[]{"tea_id", "teacherId"}) if (any(p.get(k))) return p.get(k);
        return p.get("_tea");
    }

    private Object teacherInfo(Map<String, String> p) {
        String id = teacherId(p);
        JsonObject t = find(db, "teachers", "teaId", id);
        if (t == null) throw new Refuse(400, "老师不存在");
        t = t.deepCopy();
        t.remove("password");
        return t;
    }

    // ---- messages ----

    /** The logged-in teacher's messages (app_tea_id, when sent, must be that teacher). */
    private Stream<JsonObject> messages(Map<String, String> p) {
        if (any(p.get("app_tea_id")) && !p.get("app_tea_id").equals(p.get("_tea"))) throw new Refuse(400, "账号信息不符");
        return list(db, "messages").stream().filter(m -> s(m, "app_tea_id").equals(p.get("_tea")));
    }

    /** Messages of the kind asked for (app_tea_msg_type 1: system notices, 2: class reminders), or all. */
    private static java.util.function.Predicate<JsonObject> kind(Map<String, String> p) {
        return m -> !any(p.get("app_tea_msg_type")) || s(m, "app_tea_msg_type").equals(p.get("app_tea_msg_type"));
    }

    private JsonObject myMessage(Map<String, String> p) {
        return messages(p).filter(m -> s(m, "app_tea_msg_id").equals(p.get("app_tea_msg_id"))).findFirst().orElseThrow(() -> new Refuse(400, "消息不存在"));
    }

    /** Ten messages of a kind, newest first, after the (push time, id) of the last one the app has; totalCount: all of that kind. */
    private Object byTime(Map<String, String> p) {
        Comparator<JsonObject> order = Comparator.comparing((JsonObject m) -> s(m, "app_tea_msg_push_time")).thenComparing(m -> num(s(m, "app_tea_msg_id").replaceAll("\\D", ""))).reversed();
        List<JsonObject> all = messages(p).filter(kind(p)).sorted(order).toList();
        String id = p.getOrDefault("app_tea_msg_id", "");
        JsonObject at = obj("app_tea_msg_id", id, "app_tea_msg_push_time", p.getOrDefault("app_tea_msg_push_time", s(find(db, "messages", "app_tea_msg_id", id), "app_tea_msg_push_time")));
        boolean after = any(id) || any(p.get("app_tea_msg_push_time"));
        return new Paged(all.stream().filter(m -> !after || order.compare(at, m) < 0).limit(10).map(this::message).toList(), all.size());
    }

    /** A message as the app reads it: a class reminder's class card filled from its course, on the lesson that follows the push. */
    private JsonObject message(JsonObject m) {
        JsonObject o = m.deepCopy(), cont = o.get("app_tea_msg_cont").isJsonObject() ? o.getAsJsonObject("app_tea_msg_cont") : null;
        JsonObject c = cont == null ? null : find(db, "courses", "class_id", s(cont.getAsJsonObject("classdata"), "class_id"));
        if (c == null) return o;
        JsonObject r = row(c);
        LocalDate open = LocalDate.parse(s(r, "class_open_date")), day = LocalDate.parse(s(m, "app_tea_msg_push_time").substring(0, 10));
        int n = num(s(r, "class_total_num"));
        for (String[] kv : new String[][]{{"class_area_id", "area_id"}, {"class_campus_id", "dept_id"}, {"class_grade_id", "grade_id"}, {"class_gt_id", "gt_id"},
                {"class_season_id", "st_id"}, {"class_subject_id", "subject_id"}}) r.addProperty(kv[0], s(r, kv[1]));
        r.addProperty("class_past_num", "" + Math.min(n, IntStream.range(0, n).filter(i -> open.plusWeeks(i).isBefore(day)).count() + 1));
        r.addProperty("class_confirm_num", "" + students(s(c, "class_id"), "").size());
        cont.getAsJsonObject("classdata").entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        cont.add("classdata", r);
        return o;
    }

    /** MessageNumberBean: the unread system notices and class reminders. */
    private JsonObject unread(Map<String, String> p) {
        List<JsonObject> u = messages(p).filter(m -> s(m, "app_tea_msg_read").equals("0")).toList();
        return obj("sys_notify", "" + u.stream().filter(m -> s(m, "app_tea_msg_type").equals("1")).count(), "class_remind", "" + u.stream().filter(m -> s(m, "app_tea_msg_type").equals("2")).count());
    }

    private Object announceRead(Map<String, String> p) {
        List<JsonObject> hit = messages(p).filter(m -> s(m, "app_push_msg_id").equals(p.get("app_push_msg_id"))).toList();
        if (hit.isEmpty()) throw new Refuse(400, "消息不存在");
        hit.forEach(m -> m.addProperty("app_tea_msg_read", "1"));
        return unread(p);
    }

    // ---- home, news, courses ----

    private Object index(Map<String, String> p) {
        JsonObject r = db.getAsJsonObject("index").deepCopy();
        for (String[] k : new String[][]{{"headline", "2"}, {"jract", "3"}, {"parent_cls_room", "1"}}) r.add(k[0], listOf(news(k[1]).limit(4).toList()));
        r.add("hot_class", listOf(rows().filter(c -> any(s(c, "course_status"))).limit(4).map(this::card).toList()));
        r.add("new_class", listOf(rows().sorted(Comparator.comparing((JsonObject c) -> s(c, "class_open_date")).reversed()).limit(4).map(this::card).toList()));
        return r;
    }

    private static JsonObject listOf(List<?> items) {
        JsonObject o = new JsonObject();
        o.add("list", new Gson().toJsonTree(items));
        return o;
    }

    /** RespCourse.RespCourseChild (home hot/new cards) from a course row. */
    private JsonObject card(JsonObject r) {
        JsonObject c = obj("appClassHotClassId", s(r, "class_id"), "appClassHotName", s(r, "class_name"), "appClassHotClassNo", s(r, "class_no"),
                "appClassHotCampusName", s(r, "class_campus_name"), "appClassHotCost", s(r, "class_cost"), "appClassHotOpenDate", s(r, "class_open_date"),
                "appClassHotEndDate", s(r, "class_end_date"), "appClassHotStartTime", s(r, "class_start_time"), "appClassHotSeasonName", s(r, "class_season_name"),
                "appClassHotSignStatus", s(r, "course_status"), "appClassHotTeacherId", s(r, "class_teacher_id"), "appClassHotTeacherName", s(r, "class_teacher_name"),
                "appClassHotTeacherImg", s(r, "class_teacher_img"), "appClassHotTeacherStar", s(r, "class_teacher_stars"), "appClassHasNext", any(s(r, "next")) ? "1" : "0");
        c.add("style", r.get("style"));
        return c;
    }

    private Stream<JsonObject> news(String category) {
        return list(db, "news").stream().filter(n -> s(n, "app_category_id").equals(category)).map(n -> {
            JsonObject o = n.deepCopy();
            String img = base + "/files/news-" + s(n, "app_news_id") + ".png";
            o.addProperty("app_news_cover_img", img);
            o.addProperty("app_news_share_img", img);
            o.addProperty("app_news_share_title", s(n, "app_news_title"));
            o.addProperty("app_news_share_content", s(n, "app_news_content"));
            o.addProperty("app_news_share_url", base + I + "PageView/index?id=" + s(n, "app_news_id"));
            return o;
        });
    }

    private Object news(Map<String, String> p) {
        return listOf(page(news(p.getOrDefault("app_category_id", "")).toList(), p, 5));
    }

    private Object suggest(Map<String, String> p) {
        String k = p.getOrDefault("inputKeyword", "").trim();
        if (k.isEmpty()) return List.of();
        return rows().flatMap(r -> Stream.of(s(r, "class_name"), s(r, "class_teacher_name"), s(r, "subject_name")))
                .filter(w -> w.contains(k)).distinct().limit(10).toList();
    }

    private Object search(Map<String, String> p) {
        String k = p.getOrDefault("Keyword", "").trim();
        return page(rows().filter(r -> picked(r, p))
                .filter(r -> !"1".equals(p.get("class_is_net")) || s(r, "class_is_net").equals("1"))
                .filter(r -> "1".equals(p.get("class_is_full")) || !s(r, "class_is_full").equals("1"))
                .filter(r -> k.isEmpty() || Stream.of("class_name", "class_teacher_name", "subject_name", "class_campus_name").anyMatch(f -> s(r, f).contains(k)))
                .toList(), p, 20);
    }

    /** Whether the course row has every filter value sent (a comma-separated list names several). */
    private static boolean picked(JsonObject r, Map<String, String> p) {
        return Arrays.stream(KEYS).allMatch(key -> !any(p.get(key)) || List.of(p.get(key).split(",")).contains(s(r, key)));
    }

    /** Stores a teacher's feedback; its text comes Base64-encoded and needs 8 characters, as the app checks. */
    private Object feedback(Map<String, String> p) {
        String text = new String(Base64.getDecoder().decode(p.getOrDefault("app_fb_content", "")), UTF_8);
        if (text.length() < 8) throw new Refuse(400, "请至少输入8个字");
        feedback.add(obj("tea_id", p.get("_tea"), "type", p.get("app_fb_type"), "content", text, "mobile", p.getOrDefault("app_fb_mobile", "")));
        return new Msg("", "提交成功");
    }

    /** A class with its lessons: held (curr_status 1) once their day has come, evaluated (evaluate_status 1) once every student has an evaluation. */
    private Object courseCurrs(Map<String, String> p) {
        JsonObject c = find(db, "courses", "class_id", p.get("app_class_id"));
        if (c == null) throw new Refuse(400, "班级不存在");
        Map<String, String> mine = new HashMap<>(p);
        mine.put("tea_id", s(c, "tea"));
        JsonObject r = row(c), o = new JsonObject();
        r.addProperty("class_area_name", s(campus.get(s(c, "dept_id"))[0], "area_name"));
        r.addProperty("class_confirm_num", "" + students(s(c, "class_id"), "").size());
        o.add("course_detail", r);
        o.add("curr_list", new Gson().toJsonTree(lessons(mine).filter(l -> s(l, "class_id").equals(s(c, "class_id"))).map(l -> {
            String[] time = s(l, "class_start_time").split("-");
            boolean held = !s(l, "app_kq_type").equals("2");
            return obj("curr_id", s(l, "curr_id"), "curr_no", s(l, "curr_no"), "curr_class_date", s(l, "curr_class_date"), "curr_start_time", time[0],
                    "curr_end_time", time[time.length - 1], "curr_status", held ? "1" : "0",
                    "evaluate_status", students(s(c, "class_id"), s(l, "curr_id")).stream().allMatch(st -> s(st, "app_evaluate_status").equals("1")) ? "1" : "0");
        }).toList()));
        return o;
    }

    /** A class's students, each marked evaluated (1) or not (0) for the lesson. */
    private List<JsonObject> students(String classId, String currId) {
        return list(db, "students").stream().filter(st -> st.getAsJsonArray("classes").contains(new JsonPrimitive(classId)))
                .map(st -> obj("stu_id", s(st, "stu_id"), "stu_name", s(st, "stu_name"), "stu_number", s(st, "stu_number"), "curr_id", currId, "curr_class_id", classId,
                        "stu_app_portrait_url", base + "/files/student.png", "app_evaluate_status", studentEvaluations.containsKey(currId + "/" + s(st, "stu_id")) ? "1" : "0")).toList();
    }

    /** Stores the teacher's evaluation of a student for a lesson; the app checks the labels, text and stars first. */
    private Object evaluateStudent(Map<String, String> p) {
        if (students(p.get("app_class_id"), p.get("app_curr_id")).stream().noneMatch(st -> s(st, "stu_id").equals(p.get("app_student_id")))) throw new Refuse(400, "学生不在该班级");
        JsonObject e = obj("app_student_evaluate_id", "E" + (studentEvaluations.size() + 1));
        for (String k : new String[]{"app_class_id", "app_class_no", "app_curr_id", "app_student_id", "app_teacher_id", "app_student_evaluate", "app_student_evaluate_other", "app_student_stars"})
            e.addProperty(k, p.getOrDefault(k, ""));
        studentEvaluations.put(p.get("app_curr_id") + "/" + p.get("app_student_id"), e);
        return new Msg(null, "点评成功");
    }

    /** The teacher's classes that have lesson videos. */
    private Stream<JsonObject> online(Map<String, String> p) {
        return rows().filter(r -> s(r, "class_teacher_id").equals(teacherId(p)) && find(db, "online", "class_id", s(r, "class_id")) != null);
    }

    /** A class's lessons with their videos: a held lesson may be watched once the teacher has evaluated it. */
    private Object onlineDetail(Map<String, String> p) {
        JsonObject r = online(p).filter(o -> s(o, "class_id").equals(p.get("class_id"))).findFirst().orElseThrow(() -> new Refuse(400, "课程不存在"));
        JsonObject videos = find(db, "online", "class_id", s(r, "class_id")).getAsJsonObject("videos");
        JsonArray lessons = new JsonArray();
        lessons(p).filter(l -> s(l, "class_id").equals(s(r, "class_id"))).forEach(l -> {
            String no = s(l, "curr_no"), held = "" + !s(l, "app_kq_type").equals("2");
            JsonObject o = obj("curr_no", no, "curr_id", s(l, "curr_id"), "curr_status", held.equals("true") ? "1" : "0", "curr_evaluste_enabled", held,
                    "curr_is_evaluste", "" + courseEvaluations.containsKey(s(l, "curr_id") + "/" + teacherId(p)));
            o.add("video_list", new Gson().toJsonTree(List.of(videos.has(no) ? obj("video_name", videos.get(no).getAsString(), "video_img", base + "/files/video-" + s(l, "curr_id") + ".png",
                    "video_url", base + "/files/video-" + s(l, "curr_id") + ".html") : obj("video_name", "暂无视频"))));
            lessons.add(o);
        });
        r.add("class_video", lessons);
        return r;
    }

    /** The lesson's class and teacher, with the evaluation app_stu_id gave it before, if any. */
    private Object courseEvaluation(Map<String, String> p) {
        JsonObject c = find(db, "courses", "class_id", p.get("app_class_id"));
        if (c == null) throw new Refuse(400, "班级不存在");
        JsonObject r = row(c), o = Optional.ofNullable(courseEvaluations.get(p.get("app_curr_id") + "/" + p.get("app_stu_id"))).map(JsonObject::deepCopy).orElse(new JsonObject());
        for (String k : new String[]{"class_name", "class_teacher_name", "class_teacher_img", "class_season_name"}) o.addProperty(k, s(r, k));
        if (!o.has("app_teacher_evaluate_other")) o.addProperty("app_teacher_evaluate_other", "");
        o.add("style", r.get("style"));
        o.addProperty("app_teacher_id", s(c, "tea"));
        o.addProperty("app_class_id", s(c, "class_id"));
        o.addProperty("app_class_no", s(r, "class_no"));
        return o;
    }

    /** Stores a lesson's evaluation; the app checks the stars and the text first. */
    private Object evaluateCourse(Map<String, String> p) {
        if (find(db, "courses", "class_id", p.get("app_class_id")) == null) throw new Refuse(400, "班级不存在");
        JsonObject e = obj("app_course_evaluate_id", "CE" + (courseEvaluations.size() + 1));
        for (String k : new String[]{"app_curr_id", "app_teacher_stars", "app_teacher_evaluate", "app_teacher_evaluate_other", "app_campus_service", "app_campus_ambient", "app_teaching_quality", "app_stu_is_hidden"})
            e.addProperty(k, p.getOrDefault(k, ""));
        courseEvaluations.put(p.get("app_curr_id") + "/" + p.get("app_stu_id"), e);
        return new Msg("", "评价成功");
    }

    private Object courseDetail(Map<String, String> p) {
        JsonObject c = find(db, "courses", "class_id", p.get("class_id"));
        if (c == null) throw new Refuse(400, "课程不存在");
        JsonObject r = row(c), d = new JsonObject(), eval = new JsonObject();
        r.addProperty("courseDetail_img", "<img src=\"" + base + "/files/course-" + s(c, "class_id") + ".png\">");
        d.add("courseDetail", r);
        if (any(s(c, "next"))) d.add("next_class", row(find(db, "courses", "class_id", s(c, "next"))));
        JsonArray table = new JsonArray();
        LocalDate open = LocalDate.parse(s(r, "class_open_date"));
        for (int i = 0; i < r.get("class_total_num").getAsInt(); i++)
            table.add(obj("curr_num", "" + (i + 1), "time", open.plusWeeks(i) + " " + s(r, "class_start_time"), "curr_status", open.plusWeeks(i).isBefore(LocalDate.now()) ? "1" : "0"));
        d.add("courseTable", table);
        List<JsonObject> evals = evaluationsOf(e -> s(e, "class_id").equals(s(c, "class_id")));
        eval.add("class_teacher_evaluate", new Gson().toJsonTree(evals));
        eval.addProperty("class_teacher_evaluate_count", "" + evals.size());
        d.add("teaEvaluate", eval);
        d.add("goodCourse", new Gson().toJsonTree(rows().filter(o -> o.get("subject_id").equals(c.get("subject_id")) && !o.get("class_id").equals(c.get("class_id")) && !s(o, "class_is_full").equals("1"))
                .sorted(Comparator.comparingDouble(o -> km(p, s(o, "app_campus_coordinate_x"), s(o, "app_campus_coordinate_y")))).limit(3).toList()));
        return d;
    }

    /** An area's schools that teach the grade's stage (gt_id), grouped by the initial of their names in pinyin. */
    private Object schools(Map<String, String> p) {
        String gt = list(filters, "gtname").stream().filter(g -> any(p.get("grade_id")) && list(g, "child").stream().anyMatch(c -> s(c, "grade_id").equals(p.get("grade_id"))))
                .map(g -> s(g, "gt_id")).findFirst().orElseThrow(() -> new Refuse(400, "年级不存在"));
        JsonObject area = Optional.ofNullable(find(db, "publicSchools", "area_id", p.get("area_id"))).orElseThrow(() -> new Refuse(400, "区域不存在"));
        return list(area, "child").stream().filter(c -> s(c, "gt_id").equals(gt)).collect(Collectors.groupingBy(c -> s(c, "py"), TreeMap::new, Collectors.toList()))
                .entrySet().stream().map(e -> {
                    JsonObject group = obj("ared_id", s(area, "area_id"), "py_initials", e.getKey());
                    JsonArray child = new JsonArray();
                    e.getValue().forEach(c -> child.add(obj("school_id", s(c, "dept_id"), "school_name", s(c, "dept_name"))));
                    group.add("child", child);
                    return group;
                }).toList();
    }

    /** One of the teacher's classes with its lessons: held (curr_status 1) from their day; app_course_status 2 before it (no button), then 1 once the teacher evaluated the lesson, else 0. */
    private Object myCourseDetail(Map<String, String> p) {
        JsonObject r = rows().filter(o -> s(o, "class_id").equals(p.get("class_id")) && s(o, "class_teacher_id").equals(teacherId(p))).findFirst().orElseThrow(() -> new Refuse(400, "课程不存在")), d = new JsonObject();
        d.add("courseDetail", r);
        d.add("courseTable", new Gson().toJsonTree(lessons(p).filter(l -> s(l, "class_id").equals(s(r, "class_id"))).map(l -> {
            boolean held = !s(l, "app_kq_type").equals("2");
            return obj("curr_class_id", s(l, "class_id"), "curr_id", s(l, "curr_id"), "curr_num", s(l, "curr_no"), "curr_status", held ? "1" : "0", "time", s(l, "course_date") + " " + s(l, "class_start_time"),
                    "app_course_status", !held ? "2" : courseEvaluations.containsKey(s(l, "curr_id") + "/" + teacherId(p)) ? "1" : "0");
        }).toList()));
        return d;
    }

    private Object evaluations(Map<String, String> p) {
        List<JsonObject> all = evaluationsOf(e -> s(e, "tea_id").equals(teacherId(p)));
        JsonObject r = listOf(page(all, p, 10));
        r.addProperty("totalCount", all.size());
        return r;
    }

    /** The teacher's lessons, one a week from each class's first day, by date and time; app_kq_type: 2 before the day, 1 (sign-in) on it, 3 (attendance, evaluation) after. */
    private Stream<JsonObject> lessons(Map<String, String> p) {
        return rows().filter(r -> s(r, "class_teacher_id").equals(teacherId(p))).flatMap(r -> IntStream.range(0, r.get("class_total_num").getAsInt()).mapToObj(i -> {
            LocalDate d = LocalDate.parse(s(r, "class_open_date")).plusWeeks(i);
            JsonObject l = r.deepCopy();
            for (String[] kv : new String[][]{{"course_date", d.toString()}, {"curr_class_date", d.toString()}, {"curr_no", "" + (i + 1)}, {"curr_id", s(r, "class_id") + "-" + (i + 1)},
                    {"app_kq_type", d.isAfter(LocalDate.now()) ? "2" : d.isBefore(LocalDate.now()) ? "3" : "1"}, {"class_confirm_num", s(r, "class_quota")}}) l.addProperty(kv[0], kv[1]);
            return l;
        })).sorted(Comparator.comparing((JsonObject l) -> s(l, "course_date") + s(l, "class_start_time")));
    }

    private List<JsonObject> evaluationsOf(java.util.function.Predicate<JsonObject> which) {
        return list(db, "evaluations").stream().filter(which).map(e -> {
            JsonObject o = e.deepCopy();
            o.addProperty("teacher_evaluate_class_name", s(find(db, "courses", "class_id", s(e, "class_id")), "class_name"));
            o.addProperty("teacher_evaluate_student_img", base + "/files/student.png");
            return o;
        }).sorted(Comparator.comparing((JsonObject e) -> s(e, "teacher_evaluate_date")).reversed()).toList();
    }

    private Stream<JsonObject> rows() { return list(db, "courses").stream().map(this::row); }

    /** A course joined with its teacher, campus, season and class type; dates and lesson counts follow the season. */
    private JsonObject row(JsonObject c) {
        JsonObject r = c.deepCopy(), t = find(db, "teachers", "teaId", s(c, "tea")), se = find(filters, "season", "st_id", s(c, "st_id"));
        JsonObject ct = find(filters, "classType", "ct_id", s(c, "ct_id")), sub = find(filters, "subject", "subject_id", s(c, "subject_id"));
        JsonObject[] ac = campus.get(s(c, "dept_id"));
        int n = se.get("lessons").getAsInt();
        LocalDate open = LocalDate.parse(s(se, "start")).with(TemporalAdjusters.nextOrSame(DayOfWeek.of(Integer.parseInt(s(c, "class_week_val")))));
        long past = IntStream.range(0, n).filter(i -> open.plusWeeks(i).isBefore(LocalDate.now())).count();
        JsonObject next = any(s(c, "next")) ? find(db, "courses", "class_id", s(c, "next")) : null;
        String[] kv = {"class_no", s(c, "class_id"), "class_teacher_id", s(c, "tea"), "class_teacher_name", s(t, "app_teacher_name"),
                "class_teacher_img", s(t, "app_teacher_img"), "class_teacher_stars", s(t, "app_teacher_stars"), "subject_name", s(sub, "subject_name"),
                "area_id", s(ac[0], "area_id"), "class_area_name", s(ac[0], "area_name"), "class_campus_name", s(ac[1], "dept_name"),
                "app_campus_coordinate_x", s(ac[1], "x"), "app_campus_coordinate_y", s(ac[1], "y"), "class_season_name", s(se, "st_name"),
                "class_cost", s(ct, "cost"), "cost", s(ct, "cost"), "class_quota", s(ct, "quota"), "class_is_net", "1".equals(s(ct, "net")) ? "1" : "0",
                "class_is_full", "满班".equals(s(c, "course_status")) ? "1" : "0", "class_open_date", open.toString(), "class_end_date", open.plusWeeks(n - 1).toString(),
                "class_total_num", "" + n, "class_past_num", "" + past, "class_status", past == 0 ? "0" : past < n ? "1" : "2", "next_class_no", next == null ? "" : s(next, "class_id")};
        for (int i = 0; i < kv.length; i += 2) r.addProperty(kv[i], kv[i + 1]);
        r.add("style", se.get("style"));
        return r;
    }

    // ---- diagnosis ----

    /** The papers of a subject and grade ("" = all), each with the teacher's result_id once taken; duration in seconds. */
    private Object papers(Map<String, String> p) {
        String tea = teacherId(p);
        p.put("curPage", p.getOrDefault("currentpage", "1"));
        List<JsonObject> hit = list(db, "papers").stream().filter(x -> Stream.of("subject_id", "grade_id")
                .allMatch(k -> !any(p.get("paper_" + k)) || s(x, k).equals(p.get("paper_" + k)))).map(x -> {
            JsonObject o = obj("paper_id", s(x, "paper_id"), "paper_caption", s(x, "paper_caption"), "paper_timeout", s(x, "paper_timeout"));
            o.addProperty("duration", num(s(x, "paper_timeout")) * 60L);
            if (x.getAsJsonObject("done").has(tea)) {
                o.addProperty("result_id", s(x, "paper_id") + "-" + tea);
                o.addProperty("report_url", report(s(x, "paper_id"), tea));
            }
            return o;
        }).toList();
        return listOf(page(hit, p, 10));
    }

    /** Scores the answers (1 for A, 0 for none) against the paper's key and marks it taken: its score is the report. */
    private Object submitPaper(Map<String, String> p) {
        JsonObject paper = find(db, "papers", "paper_id", p.get("paper_id"));
        if (paper == null) throw new Refuse(400, "试卷不存在");
        Map<String, String> given = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(p.getOrDefault("result_content", "[]")).getAsJsonArray())
            for (Map.Entry<String, JsonElement> a : e.getAsJsonObject().entrySet()) given.put(a.getKey(), a.getValue().getAsString());
        List<JsonObject> qs = list(paper, "questions");
        long right = qs.stream().filter(q -> s(q, "answer").equals(given.get(s(q, "ques_id")))).count();
        String tea = teacherId(p);
        paper.getAsJsonObject("done").addProperty(tea, "" + right * 100 / qs.size());
        return obj("paper_caption", s(paper, "paper_caption"), "report_url", report(s(paper, "paper_id"), tea));
    }

    /** The page of a teacher's report on a paper. */
    private String report(String paperId, String tea) { return base + "/files/report-" + paperId + "-" + tea + ".html"; }

    /** A paper's questions, the options lettered A, B, C... */
    private Object questions(Map<String, String> p) {
        JsonObject paper = find(db, "papers", "paper_id", p.get("paper_id"));
        if (paper == null) throw new Refuse(400, "试卷不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : list(paper, "questions")) {
            JsonArray items = new JsonArray(), opts = q.getAsJsonArray("options");
            for (int i = 0; i < opts.size(); i++) {
                JsonObject it = obj("optionASIINo", "" + (char) ('A' + i), "content", opts.get(i).getAsString());
                it.addProperty("isSelect", false);
                items.add(it);
            }
            JsonObject o = obj("ques_id", s(q, "ques_id"), "ques_caption", s(q, "ques_caption"));
            o.add("quesionItemList", items);
            out.add(o);
        }
        return out;
    }

    /** The multi-talent papers; report is set for those the teacher has taken. */
    private Object midas(Map<String, String> p) {
        String tea = teacherId(p);
        return list(db, "midas").stream().map(m -> {
            String f = base + "/files/midas-" + s(m, "id");
            JsonObject o = obj("paper", f + ".html", "paper_img", f + ".png", "paper_caption", s(m, "paper_caption"),
                    "paper_desc", s(m, "paper_desc"), "paper_label", s(m, "paper_label"), "paper_label_style", s(m, "paper_label_style"));
            if (m.getAsJsonArray("taken").contains(new JsonPrimitive(tea))) o.addProperty("report", f + "-report.html");
            return o;
        }).toList();
    }

    // ---- campuses ----

    /** Every campus with its area, photos and distance in km from the caller's longitude/latitude, nearest first. */
    private Stream<JsonObject> campuses(Map<String, String> p) {
        return campus.values().stream().filter(ac -> any(s(ac[1], "dept_id"))).map(ac -> {
            JsonObject c = ac[1];
            String id = s(c, "dept_id");
            JsonObject o = obj("app_area_id", s(ac[0], "area_id"), "app_area_name", s(ac[0], "area_name"), "app_campus_id", id,
                    "app_campus_name", s(c, "dept_name").replaceFirst("校区$", ""), "app_campus_address", s(c, "addr"), "app_campus_tel", s(c, "tel"),
                    "telephoneNO", s(c, "tel"), "app_campus_desc", s(c, "desc"), "app_campus_coordinate_x", s(c, "x"), "app_campus_coordinate_y", s(c, "y"),
                    "distance", String.format("%.1f", km(p, s(c, "x"), s(c, "y"))));
            o.add("banner_img", new Gson().toJsonTree(List.of(base + "/files/campus-" + id + "-1.png", base + "/files/campus-" + id + "-2.png")));
            return o;
        }).sorted(Comparator.comparingDouble(o -> Double.parseDouble(s(o, "distance"))));
    }

    // ---- learning resources ----

    private JsonObject myResource(Map<String, String> p) {
        JsonObject r = find(db, "resources", "res_id", p.get("res_id"));
        if (r == null || !s(r, "tea").equals(teacherId(p))) throw new Refuse(400, "资源不存在");
        return r;
    }

    /** LearningResource (and ResDetail): the text Base64-encoded as the app sends it, course = the classes and lessons it went to. */
    private JsonObject resource(JsonObject r) {
        JsonObject t = find(db, "teachers", "teaId", s(r, "tea"));
        List<JsonObject> keys = strings(r, "res_key").stream().map(this::resKey).toList();
        String course = strings(r, "res_class_id").stream().map(c -> (s(find(db, "courses", "class_id", c), "class_name") + " " + strings(r, "res_curr_id").stream()
                .filter(l -> l.startsWith(c + "-")).map(l -> "第" + l.substring(c.length() + 1) + "课").collect(Collectors.joining("、"))).trim()).collect(Collectors.joining("；"));
        JsonObject o = obj("res_id", s(r, "res_id"), "app_teacher_id", s(r, "tea"), "app_teacher_name", s(t, "app_teacher_name"), "app_teacher_img", s(t, "app_teacher_img"),
                "course", course, "createtime", s(r, "createtime"), "res_content", b64(s(r, "res_content")), "res_type_id", s(r, "res_type_id"),
                "res_key_type_id", keys.isEmpty() ? "0" : s(keys.get(0), "type"), "res_answer_num", s(r, "res_answer_num"));
        o.add("res_key", new Gson().toJsonTree(keys));
        return o;
    }

    /** ResKey of a stored file: type 1 picture, 2 video (its thumb a frame), 3 voice (its seconds in its name). */
    private JsonObject resKey(String k) {
        String url = base + "/files/" + k, type = k.startsWith("video/") ? "2" : k.endsWith(".wav") ? "3" : "1";
        return obj("url", url, "thumb", type.equals("2") ? url + ".jpg" : url, "type", type, "duration", type.equals("3") ? k.replaceAll(".*-(\\d+)\\.wav$", "$1") : "0");
    }

    private List<JsonObject> resTypes() { return list(db, "resTypes").stream().filter(t -> any(s(t, "res_type_id"))).toList(); }

    /** The types and the teacher's classes, each with its lessons. */
    private Object publishInfo(Map<String, String> p) {
        List<JsonObject> ls = lessons(p).toList();
        JsonObject o = new JsonObject();
        o.add("type", new Gson().toJsonTree(resTypes()));
        o.add("course", new Gson().toJsonTree(rows().filter(r -> s(r, "class_teacher_id").equals(teacherId(p))).map(r -> {
            JsonObject c = obj("class_id", s(r, "class_id"), "class_name", s(r, "class_name"), "class_no", s(r, "class_no"));
            c.add("curr", new Gson().toJsonTree(ls.stream().filter(l -> s(l, "class_id").equals(s(r, "class_id"))).map(l -> obj("curr_id", s(l, "curr_id"), "curr_no", s(l, "curr_no"))).toList()));
            return c;
        }).toList()));
        return o;
    }

    /** A Qiniu upload token (ak:sign:policy) for an hour; its returnBody is what the app reads back from an upload. */
    private Object qiniuConfig(Map<String, String> p) {
        JsonObject policy = obj("scope", "mellevia-res", "returnBody", "{\"key\":\"$(key)\",\"hash\":\"$(etag)\",\"code\":\"200\",\"message\":\"上传成功\","
                + "\"data\":{\"fkey\":\"$(key)\",\"fname\":\"$(fname)\",\"desc\":\"$(mimeType)\",\"view_url\":\"" + base + "/files/$(key)\"}}");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String tk = "stubAK:" + Long.toHexString(rnd.nextLong()) + ":" + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(UTF_8));
        upTokens.add(tk);
        return obj("upload_token", tk, "upload_url", "http://upload.qiniup.com");
    }

    /** Qiniu's upload hosts: a form upload (POST / with token, key, file) or a resumable one (mkblk, bput, mkfile); answers the token's returnBody. */
    private void qiniu(HttpExchange ex, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes(), file;
        Map<String, String> f = new HashMap<>();
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), ""), key, fname;
        if (ct.contains("boundary=")) for (String part : new String(body, ISO_8859_1).split(java.util.regex.Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            int at = part.indexOf("\r\n\r\n");
            if (at < 0) continue;
            String head = part.substring(0, at);
            f.put(head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1"), part.substring(at + 4, part.length() - 2));
            if (head.contains("filename=")) f.put("fname", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
        }
        String tk = f.getOrDefault("token", Objects.toString(ex.getRequestHeaders().getFirst("Authorization"), "").replaceFirst("^UpToken ", ""));
        // Qiniu checks the middle part of an upload token as a signature made with the account's
        // secret key. This stub instead accepts only tokens it issued itself, and their middle
        // part is random.
        JsonObject policy = upTokens.contains(tk) ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(tk.split(":")[2]), UTF_8)).getAsJsonObject() : null;
        String err = policy == null ? "bad token" : policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000 ? "expired token" : null;
        if (err != null) { qiniuSend(ex, 401, obj("error", err)); return; }
        // Qiniu's mkblk reads the block size from its path and bput reads the offset. Here both
        // are ignored: each body is simply appended to the block's bytes.
        if (!path.startsWith("/mkfile/") && !path.equals("/")) {   // mkblk/<size> starts a block, bput/<ctx>/<offset> adds to it
            String ctx = path.startsWith("/bput/") ? path.split("/")[2] : "ctx" + Long.toHexString(rnd.nextLong());
            ByteArrayOutputStream b = blocks.computeIfAbsent(ctx, c -> new ByteArrayOutputStream());
            b.write(body);
            CRC32 crc = new CRC32();
            crc.update(body);
            JsonObject o = obj("ctx", ctx, "checksum", "", "host", base);
            o.addProperty("crc32", crc.getValue());
            o.addProperty("offset", b.size());
            qiniuSend(ex, 200, o);
            return;
        }
        if (path.equals("/")) {
            file = f.containsKey("file") ? f.get("file").getBytes(ISO_8859_1) : null;
            key = f.containsKey("key") ? new String(f.get("key").getBytes(ISO_8859_1), UTF_8) : null;
            fname = new String(f.getOrDefault("fname", "").getBytes(ISO_8859_1), UTF_8);
        } else {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String c : new String(body, UTF_8).split(",")) if (blocks.containsKey(c)) all.write(blocks.remove(c).toByteArray());
            file = all.toByteArray();
            // Qiniu's mkfile carries the file's size as a path segment. Only the key and fname
            // segments are read here, so that size is never compared with the bytes joined above.
            Function<String, String> seg = n -> path.matches(".*/" + n + "/[^/]+.*") ? new String(Base64.getUrlDecoder().decode(path.replaceAll(".*/" + n + "/([^/]+).*", "$1")), UTF_8) : null;
            key = seg.apply("key");
            fname = Objects.toString(seg.apply("fname"), "");
        }
        if (file == null || file.length == 0) { qiniuSend(ex, 400, obj("error", "file is empty")); return; }
        // This etag is always the SHA-1 of the whole file behind one prefix byte, whatever the
        // file's size. Qiniu's etag differs for files over 4 MB: it hashes the SHA-1s of each 4 MB
        // block under another prefix byte.
        byte[] sha = new byte[21];
        try { System.arraycopy(java.security.MessageDigest.getInstance("SHA-1").digest(file), 0, sha, 1, 20); } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
        sha[0] = 0x16;
        String hash = Base64.getUrlEncoder().encodeToString(sha), k = key == null ? hash : key, type = java.net.URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
        CRC32 crc = new CRC32();
        crc.update(file);
        if (f.containsKey("crc32") && !f.get("crc32").equals("" + crc.getValue())) { qiniuSend(ex, 406, obj("error", "crc32 not match")); return; }
        if (uploads.containsKey(k)) { qiniuSend(ex, 614, obj("error", "file exists")); return; }
        uploads.put(k, file);
        String rb = s(policy, "returnBody");
        for (String[] kv : new String[][]{{"key", k}, {"etag", hash}, {"fname", fname}, {"fsize", "" + file.length}, {"mimeType", type != null ? type : "application/octet-stream"}})
            rb = rb.replace("$(" + kv[0] + ")", kv[1]);
        qiniuSend(ex, 200, JsonParser.parseString(rb).getAsJsonObject());
    }

    private void qiniuSend(HttpExchange ex, int status, JsonObject o) throws IOException {
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(rnd.nextLong()));
        send(ex, status, "application/json", o.toString().getBytes(UTF_8));
    }

    /** Stores a resource for the teacher's classes (and lessons: the first two types need them) with the files uploaded to Qiniu; refuses what the app checks. */
    private Object publish(Map<String, String> p) {
        String tea = teacherId(p), text = new String(Base64.getDecoder().decode(p.getOrDefault("res_content", "")), UTF_8).trim();
        List<String> classes = ids(p.get("res_class_id")), currs = ids(p.get("res_curr_id")), keys = ids(p.get("res_key")), mine = rows().filter(r -> s(r, "class_teacher_id").equals(tea)).map(r -> s(r, "class_id")).toList();
        List<String> types = resTypes().stream().map(t -> s(t, "res_type_id")).toList(), held = lessons(p).map(l -> s(l, "curr_id")).toList();
        int type = types.indexOf(p.getOrDefault("res_type_id", "")), n = num(p.getOrDefault("res_answer_num", "1"));
        if (mine.isEmpty()) throw new Refuse(400, "您当前没有授课班级，暂时不能发布学习资源哦~");
        if (text.isEmpty()) throw new Refuse(400, "发布内容不能为空");
        if (text.length() > 500) throw new Refuse(400, "您最多能输入500个字");
        if (type < 0) throw new Refuse(400, "类型是必选项");
        if (classes.isEmpty() || type < 2 && currs.isEmpty()) throw new Refuse(400, type < 2 ? "未选择课次" : "未选择班级");
        if (!mine.containsAll(classes) || currs.stream().anyMatch(c -> !held.contains(c) || !classes.contains(c.replaceFirst("-\\d+$", "")))) throw new Refuse(400, "班级或课次不存在");
        if (n < 1 || n > 6) throw new Refuse(400, n < 1 ? "最小不能小于1次" : "最多作答六次");
        if (!uploads.keySet().containsAll(keys)) throw new Refuse(400, "文件未上传成功，请重新上传");
        JsonObject r = obj("res_id", "R" + (list(db, "resources").size() + 1), "tea", tea, "res_type_id", types.get(type), "res_content", text, "res_answer_num", "" + n,
                "createtime", LocalDateTime.now().toString().replace('T', ' ').substring(0, 16));
        r.add("res_class_id", new Gson().toJsonTree(classes));
        r.add("res_curr_id", new Gson().toJsonTree(currs));
        r.add("res_key", new Gson().toJsonTree(keys));
        db.getAsJsonArray("resources").add(r);
        return new Msg(null, "发布成功");
    }

    /** The students of a lesson the exercise went to, with how many answers each gave and how many have the teacher's comment. */
    private Object answerStudents(Map<String, String> p) {
        JsonObject r = myResource(p);
        String cls = p.getOrDefault("app_class_id", ""), curr = p.getOrDefault("app_curr_id", "");
        if (!strings(r, "res_curr_id").contains(curr) || !curr.startsWith(cls + "-")) throw new Refuse(400, "资源未发布到该课次");
        return students(cls, curr).stream().peek(st -> {
            List<JsonObject> a = answers(s(r, "res_id"), s(st, "stu_id")).toList();
            long done = a.stream().filter(x -> any(s(x, "res_opt_evaluate"))).count();
            for (String[] kv : new String[][]{{"app_res_opt_count", "" + a.size()}, {"app_res_opt_evaluate_count", "" + done}, {"res_answer_num", s(r, "res_answer_num")},
                    {"app_evaluate_status", !a.isEmpty() && done == a.size() ? "1" : "0"}}) st.addProperty(kv[0], kv[1]);
        }).toList();
    }

    private Stream<JsonObject> answers(String res, String stu) {
        return list(db, "answers").stream().filter(a -> s(a, "res_id").equals(res) && s(a, "stu_id").equals(stu)).sorted(Comparator.comparing((JsonObject a) -> s(a, "createtime")));
    }

    /** The exercise and a student's answers to it, one row for each answer it allows (res_opted 0: not yet given). */
    private Object studentAnswers(Map<String, String> p) {
        JsonObject r = myResource(p), st = find(db, "students", "stu_id", p.get("stu_id")), o = new JsonObject();
        if (st == null || strings(r, "res_class_id").stream().noneMatch(c -> st.getAsJsonArray("classes").contains(new JsonPrimitive(c)))) throw new Refuse(400, "学生不在该班级");
        List<JsonObject> opts = new ArrayList<>(answers(s(r, "res_id"), s(st, "stu_id")).map(a -> obj("title", "", "res_opt_id", s(a, "res_opt_id"), "res_opted", "1",
                "res_opt_evaluated", any(s(a, "res_opt_evaluate")) ? "1" : "0")).toList());
        while (opts.size() < num(s(r, "res_answer_num"))) opts.add(obj("title", "", "res_opt_id", "", "res_opted", "0", "res_opt_evaluated", "0"));
        o.add("res_detail", resource(r));
        o.add("res_opt", new Gson().toJsonTree(opts));
        return o;
    }

    /** An answer to one of the logged-in teacher's resources. */
    private JsonObject answer(Map<String, String> p) {
        JsonObject a = find(db, "answers", "res_opt_id", p.get("res_opt_id"));
        if (a == null || !s(find(db, "resources", "res_id", s(a, "res_id")), "tea").equals(p.get("_tea"))) throw new Refuse(400, "答案不存在");
        return a;
    }

    private Object answerDetail(JsonObject a) {
        JsonObject r = find(db, "resources", "res_id", s(a, "res_id")), t = find(db, "teachers", "teaId", s(r, "tea")), st = find(db, "students", "stu_id", s(a, "stu_id"));
        JsonObject o = obj("res_opt_id", s(a, "res_opt_id"), "res_id", s(a, "res_id"), "app_student_id", s(st, "stu_id"), "stu_name", s(st, "stu_name"), "stu_number", s(st, "stu_number"),
                "stu_app_portrait_url", base + "/files/student.png", "createtime", s(a, "createtime"), "res_opt_content", b64(s(a, "res_opt_content")),
                "res_opt_evaluate", b64(s(a, "res_opt_evaluate")), "res_opt_evaluate_time", s(a, "res_opt_evaluate_time"),
                "updatetime", any(s(a, "res_opt_evaluate_time")) ? s(a, "res_opt_evaluate_time") : s(a, "createtime"),
                "app_teacher_id", s(r, "tea"), "app_teacher_name", s(t, "app_teacher_name"), "app_teacher_img", s(t, "app_teacher_img"));
        o.add("res_opt_key", new Gson().toJsonTree(strings(a, "res_opt_key").stream().map(this::resKey).toList()));
        return o;
    }

    /** Stores the teacher's comment (Base64, up to 200 characters) on an answer once. */
    private Object evaluateAnswer(Map<String, String> p) {
        JsonObject a = answer(p);
        String text = new String(Base64.getDecoder().decode(p.getOrDefault("res_opt_evaluate", "")), UTF_8).trim();
        if (!p.get("_tea").equals(p.get("app_teacher_id"))) throw new Refuse(400, "账号信息不符");
        if (text.isEmpty()) throw new Refuse(400, "请填写评价内容");
        if (text.length() > 200) throw new Refuse(400, "最多200个字哦~");
        if (any(s(a, "res_opt_evaluate"))) throw new Refuse(400, "该答案已评价");
        a.addProperty("res_opt_evaluate", text);
        a.addProperty("res_opt_evaluate_time", LocalDateTime.now().toString().replace('T', ' ').substring(0, 16));
        return new Msg(null, "评价成功");
    }

    // ---- helpers ----

    private static String b64(String v) { return Base64.getEncoder().encodeToString(v.getBytes(UTF_8)); }

    /** The non-empty ids of a comma-separated list ("C01,C03," as the app sends). */
    private static List<String> ids(String v) { return Arrays.stream(Objects.toString(v, "").split(",")).map(String::trim).filter(StubServer::any).toList(); }

    private static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }

    /** The curPage-th page (from 1) of rowNum rows, or of the given number when the app sends none. */
    private static List<?> page(List<?> all, Map<String, String> p, int rows) {
        int n = num(p.getOrDefault("rowNum", "")), size = n > 0 ? n : rows, from = Math.max(0, (num(p.getOrDefault("curPage", "1")) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** Great-circle km from the caller's longitude/latitude (else 116.38/39.90) to lng/lat. */
    private static double km(Map<String, String> p, String lng, String lat) {
        double x = Math.toRadians(dbl(p.get("longitude"), 116.38)), y = Math.toRadians(dbl(p.get("latitude"), 39.90));
        double cx = Math.toRadians(dbl(lng, 0)), cy = Math.toRadians(dbl(lat, 0));
        return 2 * 6371 * Math.asin(Math.sqrt(Math.pow(Math.sin((cy - y) / 2), 2) + Math.cos(y) * Math.cos(cy) * Math.pow(Math.sin((cx - x) / 2), 2)));
    }

    private static boolean any(String v) { return v != null && !v.isEmpty() && !v.equals("null"); }

    private static double dbl(String v, double def) { try { return Double.parseDouble(v); } catch (RuntimeException e) { return def; } }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject find(JsonObject o, String k, String field, String value) {
        return list(o, k).stream().filter(e -> s(e, field).equals(value)).findFirst().orElse(null);
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }
}
