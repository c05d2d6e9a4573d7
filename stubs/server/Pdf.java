// Replaces the vendor back end of the app (which can't be had): the order invoice as a one-page PDF.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class Pdf {

    static byte[] invoice(JsonObject order) {
        List<String> lines = new ArrayList<>();
        lines.add("Invoice ORD-" + Requests.str(order, "ord_id") + "  " + Requests.str(order, "add_dt"));
        lines.add("Customer: " + Requests.str(order, "cust_name") + "   Supplier: " + Requests.str(order, "sup_name"));
        if (order.has("products") && order.get("products").isJsonArray()) {
            for (JsonElement e : order.getAsJsonArray("products")) {
                if (!e.isJsonObject()) continue;
                JsonObject l = e.getAsJsonObject();
                lines.add("Product " + Requests.str(l, "prod_id") + "  qty " + Requests.str(l, "qty") + "  price "
                        + Requests.str(l, l.has("prod_price") ? "prod_price" : "price"));
            }
        }
        lines.add("Total: " + Requests.str(order, "total_price"));
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String l : lines) text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        text.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        byte[] b = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
