/*
 * Stand-in for the luckydraw results server, which can't be had here. A small HTTP server on
 * 127.0.0.1 that serves the app's calls under api/dal567drs/v_1.0.0/ from its own users and
 * results, read from a plain data file (see data.txt beside it); adding and removing results
 * changes what it holds in memory.
 *
 * Start: java stubs/ResultsServer.java PORT [DATA_FILE]   (DATA_FILE defaults to stubs/data.txt)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ResultsServer {
    static final String PATH = "/api/dal567drs/v_1.0.0/";
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    static final Pattern FIELD = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    record User(String name, String password, String gameName, String srNo, String gameCode) {}

    public record Result(String gameCode, LocalDateTime at, String number) {}

    final List<User> users = new ArrayList<>();
    public final List<Result> results = new ArrayList<>();
    final HttpServer http;

    public static void main(String[] args) throws IOException {
        ResultsServer server = new ResultsServer(Integer.parseInt(args[0]),
                Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/data.txt")));
        System.out.println("Results server stand-in at " + server.url() + " (" + server.results.size() + " results)");
    }

    /** Serves the given data file lines on 127.0.0.1:port (0 takes a free port). */
    public ResultsServer(int port, List<String> lines) throws IOException {
        for (String line : lines) {
            String[] f = line.split("\\s*\\|\\s*");
            if (f[0].equals("user")) {
                users.add(new User(f[1], f[2], f[3], f[4], f[5]));
            } else if (f[0].equals("result")) {
                results.add(new Result(f[1], LocalDateTime.parse(f[2], STORED), f[3]));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, this::handle);
        http.start();
    }

    /** The address for the app's luckydraw.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> q = fields(ex.getRequestURI().getRawQuery(), Pattern.compile("([^&=]+)=([^&]*)"), true);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> json = fields(body, FIELD, false);
        String answer;
        synchronized (this) {
            switch (call) {
                case "AuthenticateUser": answer = authenticate(json); break;
                case "getYear": answer = years(); break;
                case "gethomelist": answer = month(q.get("month"), q.get("year")); break;
                case "getlist": answer = today(q.get("month"), q.get("year")); break;
                case "getEvents": answer = latest(q.get("time")); break;
                case "add_game_result": answer = add(json); break;
                case "remove_game_result": answer = remove(json); break;
                default: answer = null;
            }
        }
        int status = answer == null ? 404 : 200;
        byte[] out = (answer == null ? message("Unknown call " + call) : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    String authenticate(Map<String, String> json) {
        for (User u : users) {
            if (u.name().equals(json.get("UserName")) && u.password().equals(json.get("Password"))) {
                return "{\"Message\":\"Login successful\",\"CustomData\":[{\"GameName\":" + q(u.gameName())
                        + ",\"SrNo\":" + q(u.srNo()) + ",\"GameCode\":" + q(u.gameCode()) + "}]}";
            }
        }
        return "{\"Message\":\"Login failed: wrong user name or password\",\"CustomData\":[]}";
    }

    /** Each year with results, oldest first, its months from January to its last month with a result. */
    String years() {
        Map<Integer, Integer> lastMonth = new HashMap<>();
        for (Result r : results) {
            lastMonth.merge(r.at().getYear(), r.at().getMonthValue(), Math::max);
        }
        List<String> entries = new ArrayList<>();
        for (int year : new TreeSet<>(lastMonth.keySet())) {
            List<String> months = new ArrayList<>();
            for (int m = 1; m <= lastMonth.get(year); m++) {
                months.add(Month.of(m).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            }
            entries.add("{\"Year\":" + q(String.valueOf(year)) + ",\"Months\":" + array(months) + "}");
        }
        return "{\"CustomData\":[" + String.join(",", entries) + "]}";
    }

    /** The month's grid: Columns [Date, 01 … last day], one row per draw time, "--" where a day has none. */
    String month(String month, String year) {
        YearMonth ym = yearMonth(month, year);
        if (ym == null) {
            return "{\"Message\":\"month and year must be numbers\",\"CustomData\":[]}";
        }
        int days = ym.lengthOfMonth();
        List<String> columns = new ArrayList<>(List.of("Date"));
        for (int d = 1; d <= days; d++) {
            columns.add(String.format("%02d", d));
        }
        Map<LocalTime, String[]> byTime = new TreeMap<>();
        for (Result r : results) {
            if (YearMonth.from(r.at()).equals(ym)) {
                String[] row = byTime.computeIfAbsent(r.at().toLocalTime(), t -> new String[days]);
                row[r.at().getDayOfMonth() - 1] = r.number();
            }
        }
        List<String> rows = new ArrayList<>();
        byTime.forEach((time, numbers) -> {
            StringBuilder row = new StringBuilder(time.format(SHOWN));
            for (String n : numbers) {
                row.append(',').append(n == null ? "--" : n);
            }
            rows.add(row.toString());
        });
        return "{\"CustomData\":[{\"TotalDays\":" + q(String.valueOf(columns.size())) + ",\"Columns\":" + array(columns)
                + ",\"Rows\":" + array(rows) + "}]}";
    }

    /** Today's results, if today falls in that month: "hh:mm AM/PM,NN", oldest first. */
    String today(String month, String year) {
        LocalDate now = LocalDate.now();
        boolean thisMonth = YearMonth.from(now).equals(yearMonth(month, year));
        List<String> rows = results.stream()
                .filter(r -> thisMonth && r.at().toLocalDate().equals(now))
                .sorted((a, b) -> a.at().compareTo(b.at()))
                .map(r -> r.at().format(SHOWN) + "," + r.number())
                .collect(Collectors.toList());
        return "{\"CustomData\":[{\"Rows\":" + array(rows) + "}]}";
    }

    /** The four latest numbers at or before time, newest first. */
    String latest(String time) {
        LocalDateTime at;
        try {
            at = LocalDateTime.parse(String.valueOf(time));
        } catch (DateTimeParseException e) {
            return "{\"Message\":\"time must be yyyy-MM-ddTHH:mm:ss\",\"CustomData\":[]}";
        }
        List<String> numbers = results.stream()
                .filter(r -> !r.at().isAfter(at))
                .sorted((a, b) -> b.at().compareTo(a.at()))
                .limit(4)
                .map(Result::number)
                .collect(Collectors.toList());
        return "{\"CustomData\":" + array(numbers) + "}";
    }

    String add(Map<String, String> json) {
        Result r = result(json);
        if (r == null) {
            return invalid(json);
        }
        if (users.stream().noneMatch(u -> u.gameCode().equals(r.gameCode()))) {
            return message("Unknown GameCode " + r.gameCode());
        }
        if (results.stream().anyMatch(o -> o.gameCode().equals(r.gameCode()) && o.at().equals(r.at()))) {
            return message("A result at " + r.at().format(SENT) + " already exists");
        }
        results.add(r);
        return message("Result added");
    }

    String remove(Map<String, String> json) {
        Result r = result(json);
        if (r == null) {
            return invalid(json);
        }
        return message(results.remove(r) ? "Result removed" : "Result not found");
    }

    /** The result a body names, or null when a field is missing or malformed. */
    static Result result(Map<String, String> json) {
        String number = json.get("ResultNumber");
        if (json.get("GameCode") == null || json.get("GameCode").isEmpty() || number == null || !number.matches("\\d\\d")) {
            return null;
        }
        try {
            LocalDateTime at = LocalDateTime.parse(String.valueOf(json.get("ResultDateTime")), SENT);
            return at.getSecond() == 0 ? new Result(json.get("GameCode"), at, number) : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String invalid(Map<String, String> json) {
        return message("Invalid request: GameCode is required, ResultNumber must be two digits and ResultDateTime "
                + "yyyy-MM-dd HH:mm:00 (got " + json.get("ResultDateTime") + ", " + json.get("ResultNumber") + ")");
    }

    static YearMonth yearMonth(String month, String year) {
        try {
            return YearMonth.of(Integer.parseInt(year), Integer.parseInt(month));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> fields(String text, Pattern pattern, boolean urlEncoded) {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            Matcher m = pattern.matcher(text);
            while (m.find()) {
                map.put(m.group(1), urlEncoded ? URLDecoder.decode(m.group(2), StandardCharsets.UTF_8)
                        : m.group(2).replaceAll("\\\\(.)", "$1"));
            }
        }
        return map;
    }

    static String message(String text) {
        return "{\"Message\":" + q(text) + "}";
    }

    static String array(List<String> items) {
        return "[" + items.stream().map(ResultsServer::q).collect(Collectors.joining(",")) + "]";
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
